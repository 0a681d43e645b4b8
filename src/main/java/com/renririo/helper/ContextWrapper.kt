/*
 * Builds a context whose resources use a chosen locale. wrap picks one of three paths by API level
 * and returns the result inside this class.
 */
package com.renririo.helper

import android.content.Context
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class ContextWrapper(base: Context) : android.content.ContextWrapper(base) {
    companion object {
        fun wrap(context: Context, newLocale: Locale): ContextWrapper {
            var mContext = context
            val res = mContext.resources
            val configuration = res.configuration
            // From API 24 the locale list also becomes the process-wide default. From API 17 a new
            // configuration context is created. Older devices update the original resources in
            // place, so the wrapper holds the unchanged context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(newLocale)
                val localeList = LocaleList(newLocale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                mContext = mContext.createConfigurationContext(configuration)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(newLocale)
                mContext = mContext.createConfigurationContext(configuration)
            } else {
                configuration.locale = newLocale
                res.updateConfiguration(configuration, res.displayMetrics)
            }
            return ContextWrapper(mContext)
        }
    }

}
