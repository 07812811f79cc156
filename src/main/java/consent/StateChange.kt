/*
 * Pairs a previous and current UserState, writing both as nested JSON under "previous" and
 * "current".
 */
package consent

import org.json.JSONException
import org.json.JSONObject

internal class StateChange(val previous: UserState, val current: UserState) {
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject = JSONObject()
        .put("previous", previous.toJSONObject())
        .put("current", current.toJSONObject())
}
