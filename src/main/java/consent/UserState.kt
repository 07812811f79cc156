package consent

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds a user's id, token and opt-in flag, written as one flat JSON object.
 */
internal class UserState(val id: String, val token: String, val optedIn: Boolean) {
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject = JSONObject()
        .put("id", id)
        .put("token", token)
        .put("optedIn", optedIn)
}
