package com.renririo.activities

import android.content.Intent
import android.os.Bundle
import com.renririo.CustomActivity
import com.renririo.Dashboard
import com.renririo.helper.SP

/**
 * The launcher: a logged-in user goes to the Dashboard, anyone else to LoginActivity.
 */
class SplashActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SP.get(this, "LOGIN_STATUS") == "SP_TRUE")
            startActivity(Intent(this, Dashboard::class.java))
        else
            startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
