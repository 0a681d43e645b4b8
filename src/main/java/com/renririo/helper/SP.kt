package com.renririo.helper

import android.content.Context

/**
 * The app's saved settings and session values, one SharedPreferences file. An unset key reads as
 * "".
 */
object SP {
    private fun prefs(context: Context?) = context!!.getSharedPreferences("SP", Context.MODE_PRIVATE)

    operator fun get(context: Context?, key: String): String = prefs(context).getString(key, "") ?: ""

    fun save(context: Context?, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    /**
     * Clears every saved value, as at logout.
     */
    fun remove(context: Context?) {
        prefs(context).edit().clear().apply()
    }
}
