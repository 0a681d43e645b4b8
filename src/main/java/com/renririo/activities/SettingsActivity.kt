/*
 * Shows the saved language's name and routes every row's click to one onClick. onClick starts the
 * matching account screen or offers the language list. Choosing a language saves its code and
 * recreates this screen. onCreate then runs again, so txtLanguage shows the new name.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.SP
import com.renririo.helper.getLanguageList
import com.renririo.helper.vibrate

/**
 * Opens the account screens and sets WORKSHOP_LANGUAGE, which CustomActivity applies to every
 * screen started after it.
 */
class SettingsActivity : CustomActivity(), View.OnClickListener {

    private lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        mContext = this
        val languages = getLanguageList()
        // An unset WORKSHOP_LANGUAGE matches no code, so the first language's name shows. The list
        // must therefore not be empty.
        findViewById<TextView>(R.id.txtLanguage).text = (languages.firstOrNull { it.code == SP.get(mContext, "WORKSHOP_LANGUAGE") } ?: languages[0]).name
        // Every id listed must exist in the layout, since each view gets this listener.
        for (id in listOf(R.id.imgBack, R.id.llProfile, R.id.llMyVehicles, R.id.llMyBookings, R.id.llSubmitRequest, R.id.llContactUs, R.id.llLanguage))
            findViewById<View>(id).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every click vibrates before it is handled.
        vibrate(mContext)
        when (v.id) {
            R.id.imgBack -> onBackPressed()
            R.id.llProfile -> startActivity(Intent(mContext, UpdateUserActivity::class.java))
            R.id.llMyVehicles -> startActivity(Intent(mContext, MyVehiclesActivity::class.java))
            R.id.llMyBookings -> startActivity(Intent(mContext, MyBookingListActivity::class.java))
            R.id.llSubmitRequest -> startActivity(Intent(mContext, SubmitRequestActivity::class.java))
            R.id.llContactUs -> startActivity(Intent(mContext, ContactUsActivity::class.java))
            R.id.llLanguage -> {
                val languages = getLanguageList()
                // The dialog lists names in getLanguageList order, so which indexes the same list
                // to find the code.
                AlertDialog.Builder(mContext)
                    .setItems(languages.map { it.name }.toTypedArray()) { _, which ->
                        SP.save(mContext, "WORKSHOP_LANGUAGE", languages[which].code)
                        recreate()
                    }
                    .show()
            }
        }
    }
}
