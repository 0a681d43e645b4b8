/*
 * Robolectric tests that walk the sign-up chain through the real activities: the splash screen,
 * phone login with the SMS code read from the log under PhoneAuthProvider.TAG, the profile form
 * and photo, the vehicle form with its brand and model picker, and the city screen by tap or GPS.
 * The private helpers act as a user would. They set field text, call performClick, pick popup rows
 * by title, and tap the clickable row around a visible text after forcing a layout. A screen
 * launched with the REQUIRED extra is a step of the mandatory chain, so saving moves on to the
 * next step: vehicle, then city, then Dashboard. Without that extra, the city screen returns
 * RESULT_OK and finishes. Within a test the steps must run in order, because each later screen is
 * reached from the one before it.
 */
package com.renririo

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.auth.PhoneAuthProvider
import com.renririo.activities.*
import com.renririo.helper.SP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.util.Locale

/** Start, phone login, profile, photo, vehicle, brand and model, city. */
class SignUpTest : AppTest() {

    /**
     * setText runs any TextWatcher on the field, and the brand filter test relies on this when it
     * types search text.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * The tests below check only hasExtra("REQUIRED"), so the extra's presence, not its value,
     * puts a screen into mandatory-chain mode.
     */
    private fun <T : Activity> req(cls: Class<T>) = launch(cls, Intent(app, cls).putExtra("REQUIRED", "REQUIRED"))

    /** The code of the latest SMS the sign-in stand-in sent, once it is sent. */
    private fun sms(phone: String, after: Int = 0): String {
        // Declared outside the condition so the lambda can both search for the code and keep it
        // for the return.
        var code: String? = null
        waitFor {
            // Only the newest entry after the first `after` entries is parsed. The pattern needs
            // "SMS to +91", the number, a colon, six digits and a space, so "SMS to +919123456780:
            // 482913 " followed by more text yields 482913. Any other newest line leaves code
            // null, and the wait goes on. Skipping `after` entries lets a caller ignore codes
            // logged before a resend.
            code = ShadowLog.getLogsForTag(PhoneAuthProvider.TAG).drop(after).lastOrNull()?.msg
                ?.let { Regex("SMS to \\+91$phone: (\\d{6}) ").find(it)?.groupValues?.get(1) }
            code != null
        }
        // The condition returns true only once code is non-null.
        return code!!
    }

    /** Types the number on LoginActivity and opens PhoneVerificationActivity; returns it with the SMS code. */
    private fun verification(phone: String): Pair<PhoneVerificationActivity, String> {
        val login = launch(LoginActivity::class.java)
        type(login, R.id.etMobileNo, phone)
        click(login, R.id.btnLogin)
        // The code is read after the verification screen is reached; with no offset it comes from
        // the newest log line at that moment.
        return follow(login, PhoneVerificationActivity::class.java) to sms(phone)
    }

    /**
     * The returned activity is the one whose next started intent shows where login led: Dashboard
     * for a number already logged in, UpdateUserActivity for a new one.
     */
    private fun logIn(phone: String): PhoneVerificationActivity {
        val (verify, code) = verification(phone)
        type(verify, R.id.etOTP, code)
        click(verify, R.id.llVerify)
        return verify
    }

    /** Picks the item with the title from the latest AppCompat popup menu. */
    private fun choose(title: String) {
        // The popup's content view may be the ListView itself or a container holding it as its
        // first child; both are accepted, and any other shape fails the cast.
        val list = shadowOf(app).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        // The position is that of the first adapter item whose toString equals the title. first
        // throws NoSuchElementException when nothing matches.
        list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it).toString() == title }, 0)
    }

    /** The shown text view with the text, once the lists are laid out. */
    private fun shown(a: Activity, text: String): TextView? {
        // List rows exist only after measure and layout, so the decor view is forced to exactly
        // 1080 by 5000 pixels, and the tall height lets more rows be laid out at once.
        val root = a.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 5000)
        // The walk is depth-first and pruned: a view that is not shown, because it or an ancestor
        // is not VISIBLE, is skipped with its whole subtree. The text must match exactly, so a row
        // hidden by a filter never counts.
        fun find(v: View): TextView? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(root)
    }

    /** Taps the row that shows the text, as a user would. */
    private fun tap(a: Activity, text: String) {
        var v: View? = null
        // After waiting for the text, the loop climbs to the nearest ancestor with a click
        // listener, so the click lands on the view that handles it, as a touch would. If no
        // ancestor has one, the climb reaches the root, whose parent is not a View, and the cast
        // fails.
        waitFor { v = shown(a, text); v != null }
        while (!v!!.hasOnClickListeners()) v = v!!.parent as View
        v!!.performClick()
    }

    @Test
    fun launcherOpensDashboardWhenLoggedIn() {
        loggedIn()
        assertEquals(Dashboard::class.java.name, next(launch(SplashActivity::class.java)).component!!.className)
    }

    @Test
    fun knownNumberLogsInStraightToDashboard() {
        val login = launch(LoginActivity::class.java)
        // Each legal link starts an intent whose data string is the link from the string
        // resources.
        click(login, R.id.txtTermsConditions)
        assertEquals(app.getString(R.string.link_terms_conditions), next(login).dataString)
        click(login, R.id.txtPrivacyPolicy)
        assertEquals(app.getString(R.string.link_privacy_policy), next(login).dataString)
        // With this number logged in beforehand, the code login skips the profile form, opens
        // Dashboard, and the number is expected under CUSTOMER_MOBILE.
        loggedIn("9123456780")
        assertEquals(Dashboard::class.java.name, next(logIn("9123456780")).component!!.className)
        assertEquals("9123456780", SP[app, "CUSTOMER_MOBILE"])
    }

    @Test
    fun aShortOrWrongCodeIsRefusedAndAResentCodeSignsIn() {
        val (verify, code) = verification("9123456780")
        // A three-digit code is refused for its length, before any comparison with the sent code.
        type(verify, R.id.etOTP, "123")
        click(verify, R.id.llVerify)
        assertEquals(app.getString(R.string.please_enter_valid_otp_code), dialogMessage())
        // Any six-digit value other than the real code will do. The test sends 111111 when the
        // real code is 000000 and 000000 otherwise, so the wrong-code message is certain.
        type(verify, R.id.etOTP, if (code == "000000") "111111" else "000000")
        click(verify, R.id.llVerify)
        assertEquals(app.getString(R.string.message_incorrect_otp), dialogMessage())
        assertEquals(null, shadowOf(verify).nextStartedActivity)
        // The log size before the resend is the offset given to sms, so the code typed next is the
        // resent one, not the first.
        val sent = ShadowLog.getLogsForTag(PhoneAuthProvider.TAG).size
        click(verify, R.id.llResendOTP)
        type(verify, R.id.etOTP, sms("9123456780", sent))
        click(verify, R.id.llVerify)
        // The number was not logged in before, so the correct code leads to the profile form
        // rather than Dashboard.
        assertEquals(UpdateUserActivity::class.java.name, next(verify).component!!.className)
        click(verify, R.id.imgBack)
        assertTrue(verify.isFinishing)
    }

    @Test
    fun newUserFillsTheRequiredProfileAndIsAskedForAVehicle() {
        val profile = follow(logIn("9123456780"), UpdateUserActivity::class.java)
        // The profile form opens with the verified number already filled in.
        assertEquals("9123456780", text(profile, R.id.etPhoneNumber))
        type(profile, R.id.etName, "Ravi Kumar")
        type(profile, R.id.etEmailId, "ravi@example.com")
        // Saving a new user's profile passes REQUIRED mode on to the vehicle step and stores the
        // name and email under CUSTOMER_NAME and CUSTOMER_EMAIL.
        click(profile, R.id.llSave)
        val vehicle = follow(profile, AddVehicleActivity::class.java)
        assertTrue(vehicle.intent.hasExtra("REQUIRED"))
        assertEquals("Ravi Kumar", SP[app, "CUSTOMER_NAME"])
        assertEquals("ravi@example.com", SP[app, "CUSTOMER_EMAIL"])
        // No vehicle yet: the add form is shown.
        waitFor { vehicle.findViewById<View>(R.id.llSave) != null }
    }

    @Test
    fun profileRefusesEmptyNameWrongPhoneAndEmailWithoutAt() {
        loggedIn()
        val profile = launch(UpdateUserActivity::class.java)
        // Each case first resets all three fields to valid values and then spoils one: an empty
        // name, a nine-digit phone, or an email without @. Each message is therefore caused by
        // that field alone.
        for ((field, value, message) in listOf(
            Triple(R.id.etName, "", R.string.please_enter_valid_name),
            Triple(R.id.etPhoneNumber, "987654321", R.string.please_enter_valid_phone_number),
            Triple(R.id.etEmailId, "asha.example.com", R.string.please_enter_valid_emailid))) {
            type(profile, R.id.etName, "Asha")
            type(profile, R.id.etPhoneNumber, "9876543210")
            type(profile, R.id.etEmailId, "asha@example.com")
            type(profile, field, value)
            click(profile, R.id.llSave)
            assertEquals(app.getString(message), dialogMessage())
        }
        assertTrue(!profile.isFinishing)
    }

    @Test
    fun galleryPhotoIsCompressedUploadedAndSaved() {
        loggedIn()
        // Permissions are granted before launch so that choosing Gallery goes straight to the
        // picker.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
        val profile = launch(UpdateUserActivity::class.java)
        val photo = File(app.cacheDir, "me.png")
        // A real 400 by 300 PNG is written; gone.png is never created.
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val gone = File(app.cacheDir, "gone.png")
        // The missing file goes first and must show something_went_wrong. The real photo after it
        // then shows that the form still uploads after a failed pick.
        for (file in listOf(gone, photo)) {
            click(profile, R.id.llChangeLogo)
            choose("Gallery")
            var pick: Intent? = null
            // The picker intent is awaited and then answered by hand with a file Uri.
            waitFor { pick = shadowOf(profile).nextStartedActivityForResult?.intent; pick != null }
            shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            if (file == gone) assertEquals(app.getString(R.string.something_went_wrong), dialogMessage())
        }
        // The stored URL appears after the result is delivered, so the test waits for it and then
        // expects it under the server's photos/ path.
        waitFor { SP[app, "CUSTOMER_PROFILE_PHOTO"].isNotEmpty() }
        assertTrue(SP[app, "CUSTOMER_PROFILE_PHOTO"].startsWith(server.baseUrl() + "photos/"))
    }

    @Test
    fun vehicleWithBrandModelAndFuelIsSavedAndTheCityIsAskedNext() {
        // With vehicles = 0 the required vehicle step shows its form. In
        // requiredVehicleStepSelectsAnExistingVehicle it moves straight on instead.
        loggedIn(vehicles = 0)
        val add = req(AddVehicleActivity::class.java)
        waitFor { add.findViewById<View>(R.id.llSelectVehicleType) != null }
        click(add, R.id.llSelectVehicleType)
        pick("4 Wheeler")
        click(add, R.id.llSelectBrand)
        // The brand picker runs as a separate activity; tapping a brand and then one of its models
        // finishes it.
        val brands = follow(add, MasterBrandsActivity::class.java)
        tap(brands, "Hyundai")
        tap(brands, "Creta")
        assertTrue(brands.isFinishing)
        // Robolectric does not route one activity's setResult to the activity that started it, so
        // the picker's result code and intent are handed to the form with receiveResult.
        val picked = shadowOf(brands)
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, picked.resultCode, picked.resultIntent)
        // The form shows the brand and model joined by " - ".
        assertEquals("Hyundai - Creta", text(add, R.id.txtBrandName))
        click(add, R.id.llFuelType)
        waitFor { ShadowPopupMenu.getLatestPopupMenu()?.menu?.size() == 4 }
        pick("Diesel")
        type(add, R.id.etVehicleNumber, "MH12CD3456")
        click(add, R.id.llSave)
        // Saving in REQUIRED mode passes the mode on to the city step and stores the model and
        // fuel under SELECTED_MODEL_NAME and SELECTED_VEHICLE_FUEL_TYPE.
        assertTrue(follow(add, LocationActivity::class.java).intent.hasExtra("REQUIRED"))
        assertEquals("Creta", SP[app, "SELECTED_MODEL_NAME"])
        assertEquals("Diesel", SP[app, "SELECTED_VEHICLE_FUEL_TYPE"])
    }

    @Test
    fun vehicleFormRefusesEachMissingField() {
        loggedIn()
        val add = launch(AddVehicleActivity::class.java)
        // Each save fills in one more field, so the messages also fix the order of the checks:
        // type, then brand and model, then fuel, then number.
        click(add, R.id.llSave)
        assertEquals("Please select valid vehicle type.", dialogMessage())
        click(add, R.id.llSelectVehicleType)
        pick("2 Wheeler")
        click(add, R.id.llSave)
        assertEquals("Please select valid brand and model name", dialogMessage())
        click(add, R.id.llSelectBrand)
        // The picker is bypassed by answering the intent it was started with directly, using the
        // four brand and model extras.
        shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, Intent()
            .putExtra("VEHICLE_BRAND_ID", "1").putExtra("VEHICLE_BRAND_NAME", "Honda")
            .putExtra("VEHICLE_MODEL_ID", "102").putExtra("VEHICLE_MODEL_NAME", "Shine"))
        click(add, R.id.llSave)
        assertEquals("Please select valid fuel type", dialogMessage())
        click(add, R.id.llFuelType)
        waitFor { ShadowPopupMenu.getLatestPopupMenu()?.menu?.size() == 4 }
        pick("Petrol")
        // A three-character number is refused; none of the refusals starts another screen.
        type(add, R.id.etVehicleNumber, "MH1")
        click(add, R.id.llSave)
        assertEquals("Please enter valid vehicle number", dialogMessage())
        assertEquals(null, shadowOf(add).nextStartedActivity)
    }

    @Test
    fun requiredVehicleStepSelectsAnExistingVehicle() {
        loggedIn()
        // The brand is blanked first, so the later check proves that the required step itself
        // wrote the existing vehicle's brand while skipping the form.
        SP.save(app, "SELECTED_BRAND_NAME", "")
        val add = req(AddVehicleActivity::class.java)
        assertTrue(follow(add, LocationActivity::class.java).intent.hasExtra("REQUIRED"))
        assertEquals("Maruti", SP[app, "SELECTED_BRAND_NAME"])
    }

    @Test
    fun brandsAreFilteredByTypedTextAndCachedPerType() {
        loggedIn()
        val intent = Intent(app, MasterBrandsActivity::class.java).putExtra("SELECT_LIST", "SELECT_LIST")
            .putExtra("VEHICLE_TYPE_NAME", "2 Wheeler")
        val brands = launch(MasterBrandsActivity::class.java, intent)
        // After the first load, the list is expected under ARRAY_BRANDS_LIST2Wheeler, which is the
        // type name with its space dropped. The stored list includes a model name, so models are
        // kept with their brands.
        waitFor { shown(brands, "Bajaj") != null }
        assertTrue(SP[app, "ARRAY_BRANDS_LIST2Wheeler"].contains("Pulsar 150"))
        // A lowercase fragment still keeps the matching brand and hides the rest, so the filter
        // ignores case.
        type(brands, R.id.etBrandName, "hon")
        waitFor { shown(brands, "Bajaj") == null }
        assertTrue(shown(brands, "Honda") != null)
        // Choosing the type again reloads the list; once the refresh stops, the typed filter must
        // still apply to the new rows.
        click(brands, R.id.llSelectVehicleType)
        choose("2 Wheeler")
        waitFor { !brands.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        waitFor { shown(brands, "Bajaj") == null }
        assertTrue(shown(brands, "Honda") != null)
        // Text that matches no brand hides every row and shows the not-found view.
        type(brands, R.id.etBrandName, "Tata")
        waitFor { brands.findViewById<View>(R.id.llNotFound).visibility == View.VISIBLE }
        assertEquals(null, shown(brands, "Honda"))
    }

    @Test
    fun cityTapOpensDashboardWhenRequiredElseReturns() {
        loggedIn()
        // In REQUIRED mode a city tap opens Dashboard. Without the extra, the same tap sets
        // RESULT_OK and finishes. The choice is kept under SELECTED_CITY_NAME and
        // SELECTED_STATE_NAME.
        val required = req(LocationActivity::class.java)
        tap(required, "Mumbai")
        assertEquals(Dashboard::class.java.name, next(required).component!!.className)
        assertEquals("Mumbai", SP[app, "SELECTED_CITY_NAME"])
        val change = launch(LocationActivity::class.java)
        tap(change, "Bengaluru")
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        assertTrue(change.isFinishing)
        assertEquals("Karnataka", SP[app, "SELECTED_STATE_NAME"])
        click(change, R.id.llNeedHelp)
        assertEquals(ContactUsActivity::class.java.name, next(change).component!!.className)
    }

    @Test
    @Config(shadows = [GeocoderAnswer::class])
    fun cityIsDetectedByGpsAndGeocoder() {
        loggedIn()
        // The permissions are granted, and GPS is enabled on the shadow LocationManager, before
        // auto-detect is tapped.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        GeocoderAnswer.address = Address(Locale.getDefault()).apply { locality = "Bengaluru"; adminArea = "Karnataka"; postalCode = "560001" }
        val location = req(LocationActivity::class.java)
        val lm = location.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        click(location, R.id.llAutoDetectLocation)
        // The fix is simulated only once a GPS listener is registered; a location sent earlier
        // would reach no listener.
        waitFor { shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.97; longitude = 77.59 })
        assertEquals(Dashboard::class.java.name, next(location).component!!.className)
        assertEquals("Bengaluru", SP[app, "SELECTED_CITY_NAME"])
        assertEquals("Karnataka", SP[app, "SELECTED_STATE_NAME"])
    }
}
