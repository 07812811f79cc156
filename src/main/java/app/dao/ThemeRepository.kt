/*
 * Reads the stored app settings record and turns its background color string into an Android color
 * int.
 */
package app.dao

import android.annotation.SuppressLint
import android.graphics.Color
import app.download2.queryAllCategories
import app.model.AppSettings

class ThemeRepository(private val dao: RealmDao) {

    fun getSetting(): AppSettings {
        return dao.realm.queryAllCategories().findFirst()!!
    }

    @SuppressLint("Range")
    fun getColor(): Int {
        return Color.parseColor(getSetting().backgroundColor)
    }

    // The same members under the other names callers use
    fun getSettings() = getSetting()
    val appSettings get() = getSetting()
    /**
     * Without the JvmName this getter would compile to getSettings(), clashing with the function
     * above.
     */
    @get:JvmName("settingsOf") val settings get() = getSetting()
    fun getConfig() = getSetting()
    fun getMainColor() = getColor()
}
