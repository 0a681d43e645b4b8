/*
 * Shows contact and legal links and opens each one in another app when its view is tapped.
 * onCreate registers this activity as the click listener for every view, and onClick matches the
 * tapped view, vibrates, then starts an ACTION_VIEW intent for a link read from string resources.
 * The messaging entry works differently: it builds a greeting with the stored customer name,
 * appends it to a link prefix, limits the intent to one package and starts it only when an
 * activity can handle it.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.SP
import com.renririo.helper.setShadow
import com.renririo.helper.vibrate

import kotlinx.android.synthetic.main.activity_contact_us.*

import java.net.URLEncoder

class ContactUsActivity : CustomActivity(), View.OnClickListener {
    private lateinit var mContext: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        mContext = this
        imgBack.setOnClickListener(this)
        llSkype.setOnClickListener(this)
        llWhatsapp.setOnClickListener(this)
        txtTermsConditions.setOnClickListener(this)
        txtPrivacyPolicy.setOnClickListener(this)
        llLinkedin.setOnClickListener(this)
        llTwitter.setOnClickListener(this)
        llFacebook.setOnClickListener(this)
        setShadow(llHeader)
    }

    /**
     * v is compared against each view reference in turn. A view not listed falls through, and
     * nothing happens.
     */
    override fun onClick(v: View?) {
        when(v){
            imgBack -> {
                vibrate(mContext)
                finish()
            }
            llSkype -> {
                vibrate(mContext)
                // No package is set, so the system chooses the handler for the link.
                startActivity(
                    Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.link_skype))
                    )
                )
            }
            llWhatsapp -> {
                vibrate(mContext)
                try {
                    val mPackageManager: PackageManager = packageManager
                    // SP.get reads the value saved under CUSTOMER_NAME, and that value is passed
                    // as the argument to the format string resource.
                    val mMessage = getString(R.string.format_contact_us_whatsapp_message, SP.get(mContext, "CUSTOMER_NAME"))
                    // The message is URL-encoded as UTF-8 so spaces and symbols survive as query
                    // text after the link prefix.
                    val mUri = getString(R.string.link_whatsapp_contactus) + URLEncoder.encode(mMessage, "UTF-8")
                    val mIntent = Intent(Intent.ACTION_VIEW)
                    // With the intent limited to this one package, resolveActivity returns null
                    // when that app is not installed, and the tap then only vibrates.
                    mIntent.setPackage("com.whatsapp")
                    mIntent.data = Uri.parse(mUri)
                    if (mIntent.resolveActivity(mPackageManager) != null) {
                        startActivity(mIntent)
                    }
                } catch (e: Exception) {
                    // Any exception while building or starting the intent is printed and
                    // swallowed, so the screen stays as it was.
                    e.printStackTrace()
                }
            }
            llLinkedin -> {
                vibrate(mContext)
                startActivity(
                    Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.link_linked_in))
                                     )
                )
            }
            llTwitter -> {
                vibrate(mContext)
                startActivity(
                    Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.link_twitter)))
                )
            }
            llFacebook -> {
                vibrate(mContext)
                startActivity(
                    Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.link_facebook))
                    )
                )
            }
            // The terms and privacy entries open the same way as the social links, each from its
            // own string resource.
            txtTermsConditions -> {
                vibrate(mContext)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.link_terms_conditions))
                    )
                )
            }
            txtPrivacyPolicy -> {
                vibrate(mContext)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.link_privacy_policy))
                    )
                )
            }
        }
    }
}
