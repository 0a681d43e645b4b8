/*
 * Drives ordering end to end against the test backend. Each test logs in through loggedIn and
 * seeds the cart and addresses through the same Retrofit API the app calls. It then launches
 * screens with Robolectric and checks what they show and which intents they start. The user and
 * vehicle helpers read SP on every use, so they only hold values after loggedIn has run. Bookings
 * and their server-side status are set up before a screen is launched, because each screen loads
 * its data when it opens. The last test binds the job card adapters directly, with no server
 * involved.
 */
package com.renririo

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renririo.activities.CheckoutActivity
import com.renririo.activities.MapsActivity
import com.renririo.activities.MyBookingDetailsActivity
import com.renririo.activities.MyBookingListActivity
import com.renririo.activities.PlaceOrderActivity
import com.renririo.adapters.PackageActionListAdapter
import com.renririo.interfaces.PackageActionProgressListener
import com.renririo.interfaces.PartProgressListener
import com.renririo.interfaces.ServiceProgressListener
import com.renririo.model.appointmentDetails.PartsList
import com.renririo.model.appointmentDetails.ServicesActionList
import com.renririo.model.appointmentDetails.ServicesList
import com.belvoza.adapters.jobcardDetails.JobcardDetailsPartsAdapter
import com.belvoza.adapters.jobcardDetails.JobcardDetailsServiceAdapter
import com.renririo.helper.SP
import com.renririo.retrofit.RetrofitBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** Place the order, add an address on the map, my bookings, booking details. */
class OrderTest : AppTest() {
    val api get() = RetrofitBuilder.getInstance().getRetrofit(app)
    val user get() = SP[app, "USER_ID"]
    /**
     * loggedIn saves this key once for each vehicle it adds, so it holds the last vehicle added.
     */
    val vehicle get() = SP[app, "SELECTED_VEHICLE_TYPE_ID"]

    fun <T : View> Activity.v(id: Int): T = findViewById(id)
    fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    /**
     * Rows appear only after the server's answer reaches the main looper, so this waits until row
     * i exists instead of reading the list right away.
     */
    fun RecyclerView.row(i: Int): View { waitFor { childCount > i }; return getChildAt(i) }

    fun addToCart() = api.requestToAddToCart("1", "11", user, vehicle, "1", "").execute()

    fun addAddress(house: String) = api.requestToAddAddress("", user, "18.52", "73.85", "18.52", "73.85",
        "12 FC Road, Pune", "12 FC Road, Pune", house, "Near Garware Bridge", "411004", "Home", "Pune", "Maharashtra").execute()

    /** Places an order of package 11 as PlaceOrderActivity does; its id. */
    fun ordered(): String {
        // The booking needs something in the cart and a saved address before
        // requestToBookAppointment is called, so these calls run in this order.
        addToCart()
        addAddress("Flat 4")
        // Takes the first saved address, which is the one just added, because each test begins
        // with a fresh backend.
        val address = api.requestToGetAddressList(user, "1", "").execute().body()!![0].userAddressId
        api.requestToBookAppointment(user, "1", vehicle, address, "Pickup vehicle from my address", "7-3-2027",
            "10:00 AM", "Pay cash after service", "", "").execute()
        // The fresh backend holds no other booking, so entry 0 of the list is the order just
        // placed.
        return api.requestToGetBookingList(user, "1", "").execute().body()!![0].orderId
    }

    fun placeOrderScreen(): PlaceOrderActivity {
        // Checkout is given an empty promo code and continues straight to PlaceOrderActivity;
        // follow checks which class was started and launches it with that same intent.
        val checkout = launch(CheckoutActivity::class.java, Intent(app, CheckoutActivity::class.java).putExtra("SELECTED_PROMOCODE", ""))
        checkout.v<View>(R.id.llContinue).performClick()
        return follow(checkout, PlaceOrderActivity::class.java)
    }

    @Test
    @Config(shadows = [GeocoderAnswer::class])
    fun addAnAddressOnTheMap() {
        loggedIn()
        GeocoderAnswer.address = Address(Locale.US).apply {
            setAddressLine(0, "12 FC Road, Pune"); locality = "Pune"; adminArea = "Maharashtra"
        }
        addToCart()
        val place = placeOrderScreen()
        // With no saved address yet, the screen shows its empty state once the address list loads;
        // the test waits for that before going on.
        waitFor { place.v<View>(R.id.llNotFound).visibility == View.VISIBLE }
        // Permissions are granted before the tap so the map screen can ask for GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        place.v<View>(R.id.fabAddAddress).performClick()
        val toMap = next(place)
        val maps = launch(MapsActivity::class.java, toMap)
        val gps = maps.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A simulated fix reaches only listeners that are already registered, so the test waits
        // until the map screen has requested GPS updates.
        waitFor { shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
        shadowOf(gps).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 18.5204; longitude = 73.8567 })
        waitFor { maps.text(R.id.etLocation) == "12 FC Road, Pune" }
        assertEquals(18.5204 to 73.8567, GeocoderAnswer.asked)
        // The shadow records which thread asked; false means the map screen looked the point up
        // off the main thread.
        assertEquals(false, GeocoderAnswer.onMainThread)

        // Validation runs in order: first the house number, then the landmark, each reported in
        // the error dialog, and saving goes through only when both are filled.
        maps.v<View>(R.id.btnSave).performClick()
        assertEquals("Please enter valid Flat Number / Bldg or House Name.", dialogMessage())
        maps.v<EditText>(R.id.etHouseNumber).setText("Flat 4")
        maps.v<View>(R.id.btnSave).performClick()
        assertEquals("Please enter valid landmark near your address.", dialogMessage())
        maps.v<EditText>(R.id.etLandmark).setText("Near Garware Bridge")
        maps.v<RadioButton>(R.id.rbOffice).performClick()
        maps.v<View>(R.id.btnSave).performClick()
        // Saving finishes the map screen; its result code and data are then handed back below.
        waitFor { maps.isFinishing }

        // The result is delivered against toMap, the intent PlaceOrderActivity started, which
        // makes it reload its address list.
        shadowOf(place).receiveResult(toMap, shadowOf(maps).resultCode, shadowOf(maps).resultIntent)
        val row = place.v<RecyclerView>(R.id.rvAddressList).row(0)
        assertEquals("12 FC Road, Pune", row.findViewById<TextView>(R.id.txtAddress).text)
        assertEquals("Flat 4, Near Garware Bridge", row.findViewById<TextView>(R.id.txtHouseLandamrk).text)
        // With Office chosen, the saved row shows the initial W.
        assertEquals("W", row.findViewById<TextView>(R.id.txtInitial).text)
    }

    @Test
    fun placeTheOrderWithAnAddressAfterDeletingAnother() {
        loggedIn()
        addToCart()
        addAddress("Flat 4")
        addAddress("Flat 9")
        val place = placeOrderScreen()
        val list = place.v<RecyclerView>(R.id.rvAddressList)
        // Waiting for row 1 makes sure both seeded addresses are listed before an order is tried
        // with none selected.
        list.row(1)
        place.v<View>(R.id.llPlaceOrder).performClick()
        assertEquals("Please select valid address information.", dialogMessage())
        // dialogMessage accepts the latest dialog while it is showing, so this dialog must be
        // dismissed or the later check would pass on it again.
        ShadowDialog.getLatestDialog().dismiss()

        // Tapping a row selects it and reveals its delete control.
        list.row(0).findViewById<View>(R.id.llAddress).performClick()
        val delete = list.row(0).findViewById<View>(R.id.llDelete)
        assertTrue(delete.isShown)
        delete.performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        // Deleting the selected address clears the selection, so its summary panel hides and
        // placing the order is refused again.
        assertEquals(View.GONE, place.v<View>(R.id.llSelectedAddress).visibility)
        place.v<View>(R.id.llPlaceOrder).performClick()
        assertEquals("Please select valid address information.", dialogMessage())
        list.row(0).findViewById<View>(R.id.llAddress).performClick()
        assertEquals("Flat 9, Near Garware Bridge", place.text(R.id.txtSelectedHouseLandamrk))
        place.v<View>(R.id.llPlaceOrder).performClick()
        // A successful order opens Dashboard.
        assertEquals(Dashboard::class.java.name, next(place).component!!.className)
        // The server empties the cart and keeps only Flat 9, the address that was not deleted.
        assertEquals(0, api.requestToGetCartList(user, vehicle, "", "").execute().body()!!.packageCartList!!.size)
        assertEquals("Flat 9", api.requestToGetAddressList(user, "1", "").execute().body()!!.single().deliveryHouseNo)
    }

    @Test
    fun myBookingsShowsNoneThenTheNewOrderAndOpensIt() {
        loggedIn()
        // Before any order, the list loads empty and shows its not-found view.
        var bookings = launch(MyBookingListActivity::class.java)
        waitFor { bookings.v<View>(R.id.llNotFound).visibility == View.VISIBLE }

        val id = ordered()
        // The first screen loaded once on launch, so a new one is launched to see the order just
        // placed.
        bookings = launch(MyBookingListActivity::class.java)
        val row = bookings.v<RecyclerView>(R.id.rvBookingList).row(0)
        // The list shows the id as GO[ id ], while the details screen at the end shows GO id.
        assertEquals("GO[ $id ]", row.findViewById<TextView>(R.id.txtAppointmentNumber).text)
        assertEquals("Requested", row.findViewById<TextView>(R.id.txtStatus).text)
        assertEquals("Maruti - Swift", row.findViewById<TextView>(R.id.txtBrandModel).text)
        row.findViewById<View>(R.id.llAppointment).performClick()
        val details = follow(bookings, MyBookingDetailsActivity::class.java)
        waitFor { details.text(R.id.txtAppointmentNumber) == "GO $id" }
    }

    fun details(id: String, status: String): MyBookingDetailsActivity {
        // The status is set on the server before launch, because the details screen reads it only
        // when it loads.
        server.setStatus(id, status)
        val details = launch(MyBookingDetailsActivity::class.java, Intent(app, MyBookingDetailsActivity::class.java).putExtra("ORDER_ID", id))
        waitFor { details.text(R.id.txtStatus) == status }
        return details
    }

    /** How many of the status bars, in their order, are green. */
    fun green(a: Activity) = listOf(R.id.v11, R.id.v12, R.id.v21, R.id.v22, R.id.v31, R.id.v32, R.id.v41, R.id.v42,
        R.id.v51, R.id.v52, R.id.v61, R.id.v62, R.id.v71, R.id.v72, R.id.v81, R.id.v82, R.id.v9)
        .count { (a.v<View>(it).background as ColorDrawable).color == ContextCompat.getColor(app, R.color.colorGreen) }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each tap returns only what
     * that click started, or null if it started nothing.
     */
    fun Activity.tap(id: Int): Intent? { v<View>(id).performClick(); return shadowOf(this).nextStartedActivity }

    @Test
    fun bookingDetailsFollowTheStatusAndContactTheGarage() {
        loggedIn()
        val id = ordered()
        // A chat app activity that handles https links is registered so the app's WhatsApp action
        // has somewhere to go and starts an intent.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.whatsapp", "com.whatsapp.Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.whatsapp", "com.whatsapp.Main"),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })

        var details = details(id, "Requested")
        // Requested colours none of the 17 status bars green, and none of the four contact actions
        // starts an activity.
        assertEquals(0, green(details))
        assertEquals(View.GONE, details.v<View>(R.id.txtGarageName).visibility)
        for (action in listOf(R.id.llCall, R.id.llSMS, R.id.llWhatsapp, R.id.llNavigate)) assertNull(details.tap(action))

        details = details(id, "Job Created")
        // Job Created turns 9 of the 17 bars green and brings the garage name and the package,
        // service and parts lists into view.
        assertEquals(9, green(details))
        assertEquals("Renririo Auto Hub", details.text(R.id.txtGarageName))
        assertEquals(1, details.v<RecyclerView>(R.id.rvPackageList).adapter!!.itemCount)
        assertEquals(3, details.v<RecyclerView>(R.id.rvServiceList).adapter!!.itemCount)
        assertEquals(2, details.v<RecyclerView>(R.id.rvPartsList).adapter!!.itemCount)
        val call = details.tap(R.id.llCall)!!
        assertEquals(Intent.ACTION_DIAL to "tel:9876543210", call.action to call.dataString)
        assertEquals("sms:9876543210", details.tap(R.id.llSMS)!!.dataString)
        val whatsapp = details.tap(R.id.llWhatsapp)!!
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertTrue(whatsapp.dataString!!.startsWith("https://api.whatsapp.com/send?phone=9876543210&text="))
        // Navigation points at the point given as the destination, latitude then longitude.
        assertEquals("http://maps.google.com/maps?daddr=18.5204,73.8567", details.tap(R.id.llNavigate)!!.dataString)
    }

    @Test
    fun rowsReboundToAnotherItemKeepEachItemsTick() {
        // The adapters inflate their rows with the app theme, so they get a themed context and a
        // parent that has a layout manager.
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        var reports = 0
        // One holder is bound to item 0 and then rebound to item 1, just as a recycled row would
        // be.
        fun <H : RecyclerView.ViewHolder> rebind(adapter: RecyclerView.Adapter<H>) =
            adapter.onCreateViewHolder(parent, 0).let { adapter.onBindViewHolder(it, 0); adapter.onBindViewHolder(it, 1) }
        val parts = arrayListOf(PartsList().apply { partStatus = "1" }, PartsList().apply { partStatus = "0" })
        rebind(JobcardDetailsPartsAdapter(context, parts, false, object : PartProgressListener {
            override fun onProgressChanges(jobcardPartsList: ArrayList<PartsList>) { reports++ } }, true))
        val services = listOf("Service Completed", "Service Created").mapTo(ArrayList()) { ServicesList().apply { serviceStatus = it; employeeName = "" } }
        rebind(JobcardDetailsServiceAdapter(context, services, false, object : ServiceProgressListener {
            override fun onProgressChanges(jobcardServicesList: ArrayList<ServicesList>) { reports++ } }, true))
        val actions = arrayListOf(ServicesActionList().apply { progress = "1" }, ServicesActionList().apply { progress = "0" })
        rebind(PackageActionListAdapter(context, actions, false, object : PackageActionProgressListener {
            override fun onProgressChanges(pos: Int, servicesActionList: ArrayList<ServicesActionList>) { reports++ } }, 0))
        // Item 0 of each list keeps its own tick or status after its holder moves to item 1, and
        // no listener is told of any change.
        assertEquals(listOf("1", "Service Completed", "1", "0"), listOf(parts[0].partStatus, services[0].serviceStatus, actions[0].progress, "$reports"))
    }
}
