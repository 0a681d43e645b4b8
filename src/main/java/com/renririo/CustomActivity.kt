/*
 * Sets the activity's language from the saved WORKSHOP_LANGUAGE value, or from the first
 * getLanguageList entry when that is empty, by changing the default locale and wrapping the base
 * context.
 */
package com.renririo

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.renririo.helper.ContextWrapper
import com.renririo.helper.SP
import com.renririo.helper.getLanguageList
import java.util.Locale

abstract class CustomActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context?) {
        val locale = Locale(SP.get(newBase, "WORKSHOP_LANGUAGE").ifEmpty { getLanguageList()[0].code })
        Locale.setDefault(locale)
        super.attachBaseContext(ContextWrapper.wrap(newBase!!, locale))
    }
}
