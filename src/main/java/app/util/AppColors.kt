/*
 * Turns the color strings in AppSettings into Android color ints through Color.parseColor: the
 * whole colors list, one entry by index, or the background color. A malformed string makes
 * parseColor throw.
 */
package app.util

import android.annotation.SuppressLint
import android.graphics.Color
import app.model.AppSettings

object AppColors {
    fun parseColors(appPreference: AppSettings): ArrayList<Int> {
        val colorsList = appPreference.colors
        val arrayList = ArrayList<Int>()
        for (color in colorsList) {
            arrayList.add(Color.parseColor(color))
        }
        return arrayList
    }

    @SuppressLint("Range")
    fun getColor(appPreference: AppSettings): Int {
        return Color.parseColor(appPreference.backgroundColor)
    }

    fun getColorAt(appPreference: AppSettings, index: Int): Int {
        return Color.parseColor(appPreference.colors[index])
    }
}
