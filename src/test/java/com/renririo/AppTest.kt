package com.renririo

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.MenuItem
import android.widget.TextView
import backend.BackendServer
import com.google.firebase.provider.FirebaseInitProvider
import com.renririo.helper.SP
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * Runs each test against a fresh backend replacement, which the app reaches through api.base.url.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // Android starts the manifest's content providers with the app; Robolectric leaves it to us.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.renririo.firebaseinitprovider")
        server = BackendServer.start()
        System.setProperty("api.base.url", server.baseUrl())
    }

    @After
    fun stopBackend() = server.stop()

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The next activity the given one started, waiting for it; launched when asked. */
    fun next(from: Activity): Intent {
        var started: Intent? = null
        waitFor { started = shadowOf(from).nextStartedActivity; started != null }
        return started!!
    }

    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = next(from)
        check(intent.component!!.className == cls.name) { "started ${intent.component!!.className}" }
        return launch(cls, intent)
    }

    /** Clicks the item titled [title] of the latest popup menu, waiting for it. */
    fun pick(title: String) {
        var item: MenuItem? = null
        waitFor {
            val menu = ShadowPopupMenu.getLatestPopupMenu()?.menu
            item = menu?.let { m -> (0 until m.size()).map(m::getItem).firstOrNull { it.title == title } }
            item != null
        }
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(item)
    }

    /** The message of the app's error dialog on screen, waiting for it. */
    fun dialogMessage(): String {
        var message: String? = null
        waitFor {
            val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
            message = dialog?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.txtMessage)?.text?.toString()
            message != null
        }
        return message!!
    }

    /** Logs in through the app's API as the phone verification does, with the profile given. */
    fun loggedIn(phone: String = "9876543210", name: String = "Asha", vehicles: Int = 1) {
        val api = com.renririo.retrofit.RetrofitBuilder.getInstance().getRetrofit(app)
        val user = api.requestToLogin("1", "91", phone, "").execute().body()!!
        api.requestToUpdateUserDetails(user.userId, name, "asha@example.com", "").execute()
        SP.save(app, "LOGIN_STATUS", "SP_TRUE")
        SP.save(app, "USER_ID", user.userId)
        SP.save(app, "CUSTOMER_NAME", name)
        SP.save(app, "SELECTED_CITY_NAME", "Pune")
        SP.save(app, "SELECTED_STATE_NAME", "Maharashtra")
        repeat(vehicles) {
            val v = api.requestToAddVehicle(user.userId, "1", "4", "Maruti", "Swift", "1", "1", "MH12AB100$it", "Petrol", "1", "").execute().body()!!
            SP.save(app, "SELECTED_VEHICLE_TYPE_ID", v.vehicleId)
            SP.save(app, "SELECTED_BRAND_NAME", v.brandName)
            SP.save(app, "SELECTED_MODEL_NAME", v.modelName)
            SP.save(app, "SELECTED_MODEL_ID", v.modelId)
            SP.save(app, "SELECTED_VEHICLE_NUMBER", v.vehicleNumber)
            SP.save(app, "SELECTED_VEHICLE_TYPE", v.vehicleType)
        }
    }

    /** The host's geocoder for the app's own Geocoder objects: answers [address] and keeps the point and thread asked. */
    @Implements(Geocoder::class)
    class GeocoderAnswer {
        companion object {
            var address: Address? = null
            var asked: Pair<Double, Double>? = null
            var onMainThread: Boolean? = null
        }

        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> {
            asked = lat to lng
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            return listOfNotNull(address)
        }
    }
}
