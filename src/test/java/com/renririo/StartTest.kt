/*
 * Checks that the manifest's launcher is SplashActivity and that, when logged out, it leads to
 * login, which refuses a five-digit number with a dialog and starts nothing.
 */
package com.renririo

import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import com.renririo.activities.LoginActivity
import com.renririo.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as its host does: the manifest's launcher activity. README's start command runs
 * this test.
 */
class StartTest : AppTest() {

    @Test
    fun launcherOpensLoginWhenLoggedOutAndRefusesAShortNumber() {
        // The intent comes from the package manager, so this fails if the manifest stops naming
        // SplashActivity as its launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = launch(SplashActivity::class.java, launch)
        val login = follow(splash, LoginActivity::class.java)
        login.findViewById<EditText>(R.id.etMobileNo).setText("98765")
        login.findViewById<LinearLayout>(R.id.btnLogin).performClick()
        assertEquals(app.getString(R.string.please_enter_valid_phone_number), dialogMessage())
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }
}
