/*
 * Keeps one-shot flags in the private "fakes" preferences file.
 */
package com.prisaza.fakecalls

import android.content.Context
import android.content.SharedPreferences

class AppPref(context: Context) {
    val pref: SharedPreferences = context.getSharedPreferences("fakes" ,Context.MODE_PRIVATE)

    /**
     * Returns true only on the first call for a key, then stores false so later calls return
     * false.
     */
    fun isFirstTime(key: String): Boolean {
        val isFirstTime = pref.getBoolean(key, true)

        if (isFirstTime) {
            pref.edit().putBoolean(key, false).apply()
        }

        return isFirstTime
    }
}
