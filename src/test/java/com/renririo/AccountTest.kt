/*
 * Robolectric tests that drive the account screens through real clicks, starting from a logged-in
 * Dashboard. They check the intents, saved SP values and server state the clicks produce.
 * Robolectric does not launch a started screen, so the tests take the started intent with next, or
 * the screen with follow, and launch it or hand back its result by hand. Push and token handling
 * is tested by calling the FirebaseNotification service directly.
 */
package com.renririo

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.renririo.activities.*
import com.renririo.firebase.FirebaseNotification
import com.renririo.helper.SP
import com.renririo.retrofit.RetrofitBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The screens reached from Settings, the wallet and push messages. */
class AccountTest : AppTest() {

    /**
     * performClick runs the view's own click listener, so the screen's handlers behave as on a
     * tap.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Logs in with the given number of vehicles and reaches Settings through the Dashboard's
     * settings icon, as a user would.
     */
    private fun settings(vehicles: Int = 1): SettingsActivity {
        loggedIn(vehicles = vehicles)
        val dashboard = launch(Dashboard::class.java)
        dashboard.click(R.id.imgSettings)
        return follow(dashboard, SettingsActivity::class.java)
    }

    /** The laid-out row at [pos], waiting for it. */
    private fun RecyclerView.row(pos: Int): View {
        var row: View? = null
        // findViewByPosition gives null until that row is laid out, which happens after an answer
        // sets the adapter.
        waitFor { row = layoutManager?.findViewByPosition(pos); row != null }
        return row!!
    }

    /**
     * Waits until the clock passes the deadline. Tests use it where they check that nothing
     * happens; e.g. idleFor(500) gives a late action half a second to show up.
     */
    private fun idleFor(millis: Long) {
        val until = System.currentTimeMillis() + millis
        waitFor { System.currentTimeMillis() > until }
    }

    /**
     * Creates the messaging service and hands it one message carrying the given data pairs. The
     * service is returned so tests can check what it started.
     */
    private fun push(vararg data: Pair<String, String>) = Robolectric.setupService(FirebaseNotification::class.java)
        .also { it.onMessageReceived(RemoteMessage.Builder("x").setData(mapOf(*data)).build()) }

    /**
     * Every notification posted so far, read through the NotificationManager's shadow.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun settingsOpensTheAccountScreensAndSavesTheProfile() {
        val settings = settings()
        // Each of these rows must start its own screen. The profile row is checked separately
        // because it saves data.
        for ((row, cls) in listOf(R.id.llMyVehicles to MyVehiclesActivity::class.java, R.id.llMyBookings to MyBookingListActivity::class.java,
                R.id.llSubmitRequest to SubmitRequestActivity::class.java, R.id.llContactUs to ContactUsActivity::class.java)) {
            settings.click(row)
            assertEquals(cls.name, next(settings).component!!.className)
        }
        settings.click(R.id.llProfile)
        val profile = follow(settings, UpdateUserActivity::class.java)
        profile.findViewById<EditText>(R.id.etName).setText("Asha Rao")
        profile.findViewById<EditText>(R.id.etPhoneNumber).setText("9876543210")
        profile.findViewById<EditText>(R.id.etEmailId).setText("rao@example.com")
        profile.click(R.id.llSave)
        // Saving waits on a server answer, so the test waits for the screen to finish before
        // reading its result.
        waitFor { profile.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        assertEquals("Asha Rao" to "rao@example.com", SP[app, "CUSTOMER_NAME"] to SP[app, "CUSTOMER_EMAIL"])
    }

    // the language chosen applies to the screens opened after it
    @Test
    fun languageIsSavedAndTheCheckoutShowsItsDayNames() {
        loggedIn()
        val api = RetrofitBuilder.getInstance().getRetrofit(app)
        // Puts one item in the cart straight through the API, so the cart opens with one row and
        // can go on to checkout.
        api.requestToAddToCart("1", "11", SP[app, "USER_ID"], SP[app, "SELECTED_VEHICLE_TYPE_ID"], "1", "").execute()
        val dashboard = launch(Dashboard::class.java)
        dashboard.click(R.id.imgSettings)
        val settings = follow(dashboard, SettingsActivity::class.java)
        settings.click(R.id.llLanguage)
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // The second entry of the dialog must be the Hindi name.
        assertEquals("हिंदी", list.adapter.getItem(1))
        // Tapping the entry runs the dialog's handler, which saves the code and recreates
        // Settings.
        list.performItemClick(null, 1, 1)
        assertEquals("hi", SP[app, "WORKSHOP_LANGUAGE"])

        dashboard.click(R.id.flGoToCart)
        val cart = follow(dashboard, PackageCartActivity::class.java)
        waitFor { cart.findViewById<RecyclerView>(R.id.rvCartList).adapter?.itemCount == 1 }
        cart.click(R.id.flContinue)
        val checkout = follow(cart, CheckoutActivity::class.java)
        // The first date row is expected to be tomorrow.
        val day = checkout.findViewById<RecyclerView>(R.id.rvSelectDate).row(0)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time
        val hindi = Locale("hi")
        // The expected texts come from SimpleDateFormat in the hi locale: EE for the day name, and
        // MMM and yyyy joined by a comma and space for the month row.
        assertEquals(SimpleDateFormat("EE", hindi).format(tomorrow), day.findViewById<TextView>(R.id.txtDay).text)
        assertEquals(SimpleDateFormat("MMM", hindi).format(tomorrow) + ", " + SimpleDateFormat("yyyy", hindi).format(tomorrow),
            day.findViewById<TextView>(R.id.txtMonth).text)
    }

    @Test
    fun myVehiclesSelectsOneAndAddsOne() {
        // The user starts with two vehicles, so the added one becomes the third row, index 2.
        val settings = settings(vehicles = 2)
        settings.click(R.id.llMyVehicles)
        val vehicles = follow(settings, MyVehiclesActivity::class.java)
        val list = vehicles.findViewById<RecyclerView>(R.id.rvMyVehicles)
        list.row(0).performClick()
        assertEquals("MH12AB1000", SP[app, "SELECTED_VEHICLE_NUMBER"])

        vehicles.click(R.id.fabAddVehicle)
        val toAdd = next(vehicles)
        // next gives only the intent, so the add screen is launched with it by hand.
        val add = launch(AddVehicleActivity::class.java, toAdd)
        add.click(R.id.llSelectVehicleType)
        pick("4 Wheeler")
        add.click(R.id.llSelectBrand)
        val toBrands = next(add)
        val brands = launch(MasterBrandsActivity::class.java, toBrands)
        val brand = brands.findViewById<RecyclerView>(R.id.rvBrandList).row(0)
        // The first tap opens the brand's model list, and that list's first row is then picked.
        brand.findViewById<View>(R.id.flBrands).performClick()
        brand.findViewById<RecyclerView>(R.id.rvModelList).row(0).findViewById<View>(R.id.llMain).performClick()
        // The brand screen's result is handed to the add screen, as the system would do when the
        // brand screen finishes.
        shadowOf(add).receiveResult(toBrands, Activity.RESULT_OK, shadowOf(brands).resultIntent)
        add.click(R.id.llFuelType)
        pick("Diesel")
        add.findViewById<EditText>(R.id.etVehicleNumber).setText("MH12CD2000")
        add.click(R.id.llSave)
        waitFor { add.isFinishing }
        // Passing the add screen's result back makes the vehicles screen reload its list.
        shadowOf(vehicles).receiveResult(toAdd, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        waitFor { list.adapter?.itemCount == 3 }
        assertEquals("MH12CD2000", list.row(2).findViewById<TextView>(R.id.txtVehicleNumber).text)
    }

    private fun requestScreen(): SubmitRequestActivity {
        val settings = settings()
        settings.click(R.id.llSubmitRequest)
        return follow(settings, SubmitRequestActivity::class.java)
    }

    /**
     * Fills both fields, saves, and returns the message of the dialog that follows.
     */
    private fun SubmitRequestActivity.send(title: String, description: String): String {
        findViewById<EditText>(R.id.etTitle).setText(title)
        findViewById<EditText>(R.id.etDescription).setText(description)
        click(R.id.llSave)
        return dialogMessage()
    }

    @Test
    fun submitRequestIsSent() {
        val message = requestScreen().send("Brake noise", "Squeaks when braking hard")
        assertTrue(message, message.startsWith("Thank your for submitting request."))
    }

    @Test
    fun submitRequestRefusesAShortTitleOrDescription() {
        val screen = requestScreen()
        // The title " abc " and the description 123456789 are refused in turn, each with its own
        // message.
        assertEquals("Please select valid title.", screen.send(" abc ", "Squeaks when braking hard"))
        assertEquals("Please select valid description.", screen.send("Brake", "123456789"))
    }

    @Test
    fun contactLinksAndWalletShareStartTheirIntents() {
        // WhatsApp is installed, so its link has an app to open
        val whatsappApp = ComponentName("com.whatsapp", "com.whatsapp.Send")
        // Registers an activity in the messaging app's package for https VIEW intents, so the
        // screen finds an app that can open the link.
        shadowOf(app.packageManager).addActivityIfNotPresent(whatsappApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(whatsappApp,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        val settings = settings()
        settings.click(R.id.llContactUs)
        val contact = follow(settings, ContactUsActivity::class.java)
        // Each row must fire ACTION_VIEW with the URL held in its string resource.
        for ((id, link) in listOf(R.id.llSkype to R.string.link_skype, R.id.llFacebook to R.string.link_facebook,
                R.id.llTwitter to R.string.link_twitter, R.id.llLinkedin to R.string.link_linked_in,
                R.id.txtTermsConditions to R.string.link_terms_conditions, R.id.txtPrivacyPolicy to R.string.link_privacy_policy)) {
            contact.click(id)
            val intent = next(contact)
            assertEquals(Intent.ACTION_VIEW to Uri.parse(app.getString(link)), intent.action to intent.data)
        }
        contact.click(R.id.llWhatsapp)
        val whatsapp = next(contact)
        // The messaging link targets that app's package. Its text parameter is the formatted
        // contact message, filled with the user's first name.
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertEquals(app.getString(R.string.format_contact_us_whatsapp_message, "Asha"), whatsapp.data!!.getQueryParameter("text"))

        val dashboard = launch(Dashboard::class.java)
        dashboard.click(R.id.imgWallet)
        val wallet = follow(dashboard, WalletActivity::class.java)
        wallet.click(R.id.llShare)
        val chooser = next(wallet)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", share.action to share.type)
        // The share text must contain the store listing address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("play.google.com"))
        wallet.click(R.id.llNeedHelp)
        assertEquals(ContactUsActivity::class.java.name, next(wallet).component!!.className)
    }

    // a new token reaches the server while logged in
    @Test
    fun newTokenIsSentWhenLoggedIn() {
        loggedIn()
        Robolectric.setupService(FirebaseNotification::class.java).onNewToken("token-1")
        // Polls the fake server until it stores the token as this user's device id.
        waitFor { server.deviceId(SP[app, "USER_ID"]) == "token-1" }
    }

    @Test
    fun newTokenIsNotSentWhenLoggedOut() {
        loggedIn()
        // Only LOGIN_STATUS is cleared, so USER_ID is still there for the lookup below.
        SP.save(app, "LOGIN_STATUS", "")
        Robolectric.setupService(FirebaseNotification::class.java).onNewToken("token-2")
        // Half a second with no token stored shows that the send did not happen.
        idleFor(500)
        assertEquals("", server.deviceId(SP[app, "USER_ID"]))
    }

    /** Places an order for the logged-in user's vehicle through the app's API; its id. */
    private fun order(): String {
        val api = RetrofitBuilder.getInstance().getRetrofit(app)
        val user = SP[app, "USER_ID"]
        val vehicle = SP[app, "SELECTED_VEHICLE_TYPE_ID"]
        // Builds the order step by step: a cart item, then an address, the first listed address's
        // id and a booking, and finally the first booking's order id.
        api.requestToAddToCart("1", "11", user, vehicle, "1", "").execute()
        api.requestToAddAddress("", user, "18.5", "73.8", "18.5", "73.8", "MG Road", "MG Road", "12", "Park", "411001", "Home", "Pune", "Maharashtra").execute()
        val address = api.requestToGetAddressList(user, "1", "").execute().body()!![0].userAddressId
        api.requestToBookAppointment(user, "1", vehicle, address, "Pick up", "7-3-2030", "10AM - 12PM", "", "", "").execute()
        return api.requestToGetBookingList(user, "1", "").execute().body()!![0].orderId
    }

    // USER_NAVIGATE posts a notification that opens the booking through the Dashboard
    @Test
    fun navigateMessageOpensTheBookingFromItsNotification() {
        loggedIn()
        val orderId = order()
        push("notification_type" to "USER_NAVIGATE", "notification_title" to "Booking update", "notification_message" to "Your car is ready",
            "navigation_activity_name" to "INTENT_APPOINTMENT_DETAILS", "navigation_intent_id" to orderId)
        // single fails unless exactly one notification was posted.
        val notification = notifications.single()
        assertEquals("Booking update", notification.extras.getString("android.title"))
        // The notification's saved intent starts the Dashboard, which must forward to that order's
        // booking details.
        val dashboard = Robolectric.buildActivity(Dashboard::class.java, shadowOf(notification.contentIntent).savedIntent).setup()
        val details = follow(dashboard.get(), MyBookingDetailsActivity::class.java)
        // Once loaded, the screen shows the order number with a GO prefix.
        waitFor { details.findViewById<TextView>(R.id.txtAppointmentNumber).text == "GO $orderId" }
        // After the Dashboard is recreated nothing more may start, so the forward happens once per
        // notification.
        dashboard.recreate()
        idleFor(500)
        assertEquals(null, shadowOf(dashboard.get()).nextStartedActivity)
    }

    @Test
    fun messagesThatLeadNowhereOpenNothing() {
        loggedIn()
        // An unknown type posts no notification at all.
        push("notification_type" to "USER_UNKNOWN", "notification_title" to "Hello")
        assertEquals(0, notifications.size)
        // A navigate message with an unknown target still posts a notification, but opening it
        // starts nothing past the Dashboard.
        push("notification_type" to "USER_NAVIGATE", "notification_title" to "News", "navigation_activity_name" to "INTENT_NOWHERE")
        val dashboard = launch(Dashboard::class.java, shadowOf(notifications.single().contentIntent).savedIntent)
        idleFor(500)
        assertEquals(null, shadowOf(dashboard).nextStartedActivity)
    }

    // USER_LOGOUT clears the session and restarts the app
    @Test
    fun logoutMessageClearsTheSessionAndRestarts() {
        loggedIn()
        val service = push("notification_type" to "USER_LOGOUT")
        assertEquals("", SP[app, "USER_ID"])
        val restart = shadowOf(service).nextStartedActivity
        // The restart intent clears the task and starts a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        // With the session gone, the splash screen goes on to LoginActivity.
        follow(launch(SplashActivity::class.java, restart), LoginActivity::class.java)
    }

    @Test
    fun logoutMessageWhileLoggedOutDoesNothing() {
        // While logged out, the message leaves saved values such as the language untouched and
        // starts nothing.
        SP.save(app, "WORKSHOP_LANGUAGE", "hi")
        val service = push("notification_type" to "USER_LOGOUT")
        assertEquals("hi", SP[app, "WORKSHOP_LANGUAGE"])
        assertEquals(null, shadowOf(service).nextStartedActivity)
    }
}
