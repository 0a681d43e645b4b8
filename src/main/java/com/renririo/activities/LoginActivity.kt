/*
 * Checks the length of the entered mobile number and, if it passes, opens
 * PhoneVerificationActivity with that number. The two text links open the terms and privacy pages
 * in an external viewer. All three views share one click listener, which matches each clicked view
 * against a fresh findViewById lookup.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.errorDialog
import com.renririo.helper.vibrate

class LoginActivity : CustomActivity(), View.OnClickListener {

    private lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        mContext = this

        findViewById<LinearLayout>(R.id.btnLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.txtTermsConditions).setOnClickListener(this)
        findViewById<TextView>(R.id.txtPrivacyPolicy).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v) {
            // Vibrates on every tap, then validates. Only a passing number starts verification: it
            // is sent trimmed under PHONE_NUMBER, along with an extra whose key and value are both
            // "+91".
            findViewById<LinearLayout>(R.id.btnLogin) -> {
                vibrate(mContext)
                // Input shorter than 10 characters is rejected. There is no upper limit and no
                // digit check. The length counts the trimmed text, which is what the extra sends.
                if (findViewById<EditText>(R.id.etMobileNo).text.isEmpty()
                    || findViewById<EditText>(R.id.etMobileNo).text.trim().length < 10)
                    errorDialog(mContext, getString(R.string.warning), resources.getString(R.string.please_enter_valid_phone_number))
                else
                    startActivity(
                        Intent(mContext, PhoneVerificationActivity::class.java).putExtra(
                            "PHONE_NUMBER",
                            findViewById<EditText>(R.id.etMobileNo).text.toString().trim()
                        ).putExtra("+91", "+91")
                    )
            }
            findViewById<TextView>(R.id.txtTermsConditions) -> {
                vibrate(mContext)
                // The terms and privacy URIs come from string resources and open through
                // ACTION_VIEW, so any app that handles the URI may show them.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_terms_conditions))))
            }
            findViewById<TextView>(R.id.txtPrivacyPolicy) -> {
                vibrate(mContext)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_privacy_policy))))
            }
        }
    }
}
