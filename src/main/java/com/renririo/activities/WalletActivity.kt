/*
 * A screen with a header, a back button, a help row and a share row. onCreate inflates the layout,
 * stores the context and registers this activity as the single click listener for all three views,
 * and onClick picks the action by which view was tapped. Each tap vibrates before it acts: back
 * closes the screen, help opens ContactUsActivity, and share sends a fixed promotional text
 * through a system chooser.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.setShadow
import com.renririo.helper.vibrate
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : CustomActivity(), View.OnClickListener {

    private lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        // Assigned before the listeners are registered, so onClick never reads this lateinit field
        // before it is set.
        mContext=this
        llNeedHelp.setOnClickListener(this)
        llShare.setOnClickListener(this)
        imgBack.setOnClickListener(this)

        setShadow(llHeader)


    }

    override fun onClick(v: View?) {
        // Branches match by comparing v with the view references, so a null v matches nothing and
        // the tap is ignored.
        when(v)
        {
            imgBack->{
                vibrate(mContext)
                finish()
            }
            llNeedHelp->{
                vibrate(mContext)
                startActivity(Intent(mContext, ContactUsActivity::class.java))
            }
            llShare->{
                vibrate(mContext)
                // Builds an implicit ACTION_SEND plain-text intent, and the chooser lets the user
                // pick the receiving app under the send_to title.
                var sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Fully Designed for Garage Management and Business Growth Platform.\nTime to say goodbye to your paper, diary or old-fashioned desktop software. Here are big reasons you should try out Garagio today! Save Money, Save Time, Paperless Records, Access anytime anywhere.\n\nCheck out Garagio - Digital Power For Your Control at: http://www.garagio.example\n\nDownload Android application at https://play.google.com/store/apps/details?id=com.renririo.automobile")

                sendIntent.type = "text/plain"
                startActivity(Intent.createChooser(sendIntent, resources.getText(R.string.send_to)))
            }
        }
    }

}
