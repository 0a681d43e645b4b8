/*
 * Exercises the shopping screens against the test backend. Each test logs in with two vehicles,
 * seeds the cart through the API when a case needs earlier state, then launches or follows
 * screens. It waits on the main looper until the server's answers appear. row lays a RecyclerView
 * out at a fixed size so its view holders exist. icon reads which drawable resource a row's cart
 * toggle was built from; this tells an item in the cart (ic_remove) from one outside it
 * (ic_add_red). Results of screens the Dashboard opened are handed back through back, as Android
 * would when the user leaves them.
 */
package com.renririo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendServer
import com.renririo.activities.CategoryPackageListActivity
import com.renririo.activities.CheckoutActivity
import com.renririo.activities.LocationActivity
import com.renririo.activities.PackageCartActivity
import com.renririo.activities.PackageDetailsActivity
import com.renririo.activities.PlaceOrderActivity
import com.renririo.activities.SearchPackageActivity
import com.renririo.helper.SP
import com.renririo.retrofit.RetrofitBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The Dashboard, switching vehicle, the package lists, details, cart and checkout. */
class ShopTest : AppTest() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId names the resource the drawable came from, which tells the in-cart and
     * out-of-cart icons apart.
     */
    private fun View.icon() = shadowOf(findViewById<ImageView>(R.id.imgAddToCart).drawable).createdFromResId
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The row at pos of a list, laid out as the screen would lay it out. */
    private fun Activity.row(list: Int, pos: Int): View {
        val rv = findViewById<RecyclerView>(list)
        // Children exist only after measure and layout, so the list is given an exact 1080 by 1920
        // size; without it findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Gives -1 while no adapter is set, so a wait for rows >= 0 means the list has been populated.
     */
    private fun Activity.rows(list: Int) = findViewById<RecyclerView>(list).adapter?.itemCount ?: -1

    private val api get() = RetrofitBuilder.getInstance().getRetrofit(app)

    /** Puts packages in the selected vehicle's cart through the API, as an earlier visit would have. */
    private fun inCart(vararg ids: String) = ids.forEach {
        // Uses the vehicle selected in SP, so with two vehicles the cart filled is that of the
        // last one added.
        api.requestToAddToCart(it, it, SP.get(app, "USER_ID"), SP.get(app, "SELECTED_VEHICLE_TYPE_ID"), "1", "").execute()
    }

    private fun dashboard(badge: String = "0"): Dashboard {
        val d = launch(Dashboard::class.java)
        // Waits for both the package list adapter and the cart badge, since the two arrive from
        // separate answers.
        waitFor { d.rows(R.id.rvPackageList) >= 0 && d.text(R.id.txtCount) == badge }
        return d
    }

    /** Hands the result of a screen the Dashboard opened back to it, as Android does. */
    private fun back(d: Dashboard, screen: Activity) {
        // Back press sets the result and finishes the screen, but Robolectric does not route it to
        // the opener on its own.
        screen.onBackPressed()
        // The screen was launched with the very intent the Dashboard started, so that intent ties
        // the result to its request.
        shadowOf(d).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun dashboardShowsBannersCategoriesTrendingPackagesAndTheCartCount() {
        loggedIn(vehicles = 2)
        inCart("14")
        // Package 14 is already in the cart, so the badge reads 1 and the wash row at position 1
        // shows ic_remove.
        val d = dashboard(badge = "1")
        assertEquals("Pune", d.text(R.id.txtCityName))
        assertEquals("Maruti-Swift", d.text(R.id.txtSelectedVehicle))
        assertEquals(listOf("FIRST10", "FLAT200"), (0..1).map { d.row(R.id.rvBanners, it).text(R.id.txtPromocode) })
        assertEquals(listOf("Periodic Service", "Repairs", "Cleaning"), (0..2).map { d.row(R.id.rvCategoryList, it).text(R.id.txtCategory) })
        assertEquals(2, d.rows(R.id.rvPackageList))
        val wash = d.row(R.id.rvPackageList, 1)
        assertEquals(listOf("Car Wash and Polish", "₹ 600", "25% OFF"), listOf(R.id.txtPackageName, R.id.txtPrice, R.id.txtOff).map { wash.text(it) })
        assertEquals(R.drawable.ic_remove, wash.icon())
        // Another visit fills the cart; a pull on the list (the layout's listener, as a swipe calls it) shows it.
        inCart("11")
        val swipe = d.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the refresh the badge counts both packages, and row 0 now shows ic_remove.
        waitFor { d.text(R.id.txtCount) == "2" && d.row(R.id.rvPackageList, 0).icon() == R.drawable.ic_remove }
    }

    @Test
    fun switchingVehicleSavesTheChoiceAndReloadsItsData() {
        // With two vehicles, MH12AB1000 and MH12AB1001, the later one stays selected and holds the
        // cart.
        loggedIn(vehicles = 2)
        inCart("11")
        val d = dashboard(badge = "1")
        d.click(R.id.llSelectVehicleType)
        waitFor { ShadowPopupMenu.getLatestPopupMenu()?.menu?.size() == 2 }
        // Picking the first vehicle selects one whose cart is empty, so the badge drops from 1 to
        // 0 and row 0 goes back to ic_add_red.
        pick("MH12AB1000 Maruti-Swift")
        assertEquals("MH12AB1000", SP.get(app, "SELECTED_VEHICLE_NUMBER"))
        waitFor { d.text(R.id.txtCount) == "0" && d.row(R.id.rvPackageList, 0).icon() == R.drawable.ic_add_red }
    }

    @Test
    fun dashboardListAddsAndRemovesAPackageAndTheBadgeFollows() {
        loggedIn(vehicles = 2)
        val d = dashboard()
        // Each tap waits for the badge, because the icon and count change only after the server
        // answers.
        d.row(R.id.rvPackageList, 0).findViewById<View>(R.id.imgAddToCart).performClick()
        waitFor { d.text(R.id.txtCount) == "1" }
        assertEquals(R.drawable.ic_remove, d.row(R.id.rvPackageList, 0).icon())
        d.row(R.id.rvPackageList, 0).findViewById<View>(R.id.imgAddToCart).performClick()
        waitFor { d.text(R.id.txtCount) == "0" }
        assertEquals(R.drawable.ic_add_red, d.row(R.id.rvPackageList, 0).icon())
    }

    @Test
    fun categoryListsItsPackagesWithCartToggles() {
        loggedIn(vehicles = 2)
        val d = dashboard()
        d.row(R.id.rvCategoryList, 0).performClick()
        val c = follow(d, CategoryPackageListActivity::class.java)
        waitFor { c.rows(R.id.rvPackageList) == 2 }
        assertEquals("Periodic Service", c.text(R.id.txtCategory))
        assertEquals(listOf("Basic Car Service", "Comprehensive Car Service"), (0..1).map { c.row(R.id.rvPackageList, it).text(R.id.txtPackageName) })
        // The toggles at positions 1, 0, 0 add the second package, then add and remove the first,
        // so one package is left and the Dashboard badge reads 1.
        for (pos in listOf(1, 0, 0)) {
            val icon = c.row(R.id.rvPackageList, pos).icon()
            c.row(R.id.rvPackageList, pos).findViewById<View>(R.id.imgAddToCart).performClick()
            waitFor { c.row(R.id.rvPackageList, pos).icon() != icon }
        }
        back(d, c)
        waitFor { d.text(R.id.txtCount) == "1" }
    }

    @Test
    fun searchFindsPackagesWithCartTogglesAndSaysWhenNothingMatches() {
        loggedIn(vehicles = 2)
        val d = dashboard()
        d.click(R.id.llSearchServices)
        val s = follow(d, SearchPackageActivity::class.java)
        s.findViewById<EditText>(R.id.etSearch).setText("wash")
        // Typing starts the search with no button press, so the test waits for the single match.
        waitFor { s.rows(R.id.rvSearchList) == 1 }
        assertEquals("Car Wash and Polish", s.row(R.id.rvSearchList, 0).text(R.id.txtPackageName))
        s.row(R.id.rvSearchList, 0).findViewById<View>(R.id.imgAddToCart).performClick()
        waitFor { s.row(R.id.rvSearchList, 0).icon() == R.drawable.ic_remove }
        s.row(R.id.rvSearchList, 0).findViewById<View>(R.id.imgAddToCart).performClick()
        waitFor { s.row(R.id.rvSearchList, 0).icon() == R.drawable.ic_add_red }
        s.findViewById<EditText>(R.id.etSearch).setText("sunroof")
        // A term with no match empties the list and shows the not-found view.
        waitFor { s.rows(R.id.rvSearchList) == 0 }
        assertTrue(s.shown(R.id.llNotFound))
    }

    @Test
    fun packageDetailsTogglesTheCartAndCallOpensTheDialer() {
        loggedIn(vehicles = 2)
        val d = dashboard()
        d.row(R.id.rvPackageList, 0).performClick()
        val p = follow(d, PackageDetailsActivity::class.java)
        // Package details are loaded when this count reaches 3; the name, type and price are then
        // read.
        waitFor { p.rows(R.id.rvPackageDetails) == 3 }
        assertEquals(listOf("Basic Car Service", "Periodic Service", "₹ 2000"), listOf(R.id.txtPackageName, R.id.txtPackageType, R.id.txtPrice).map { p.text(it) })
        p.click(R.id.llAddToCart)
        waitFor { p.text(R.id.txtAddToCart) == p.getString(R.string.remove_from_cart) }
        p.click(R.id.llAddToCart)
        waitFor { p.text(R.id.txtAddToCart) == p.getString(R.string.add_to_cart) }
        // The server agrees the cart is empty after the add and the remove.
        assertEquals(0, api.requestToGetCartList(SP.get(app, "USER_ID"), SP.get(app, "SELECTED_VEHICLE_TYPE_ID"), "", "").execute().body()!!.packageCartList!!.size)
        p.click(R.id.llCall)
        val dial = next(p)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("+91 99781 91669", dial.data!!.schemeSpecificPart)
        // Opens the details screen with id 999; once its refresh stops, tapping add to cart must
        // leave the label unchanged.
        val failed = launch(PackageDetailsActivity::class.java, Intent(app, PackageDetailsActivity::class.java).putExtra("PACKAGE_ID", "999"))
        waitFor { !failed.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        failed.click(R.id.llAddToCart)
        assertEquals(failed.getString(R.string.add_to_cart), failed.text(R.id.txtAddToCart))
    }

    @Test
    fun cartShowsTheServersTotalsAppliesAndRemovesAPromoCodeAndAnItem() {
        loggedIn(vehicles = 2)
        inCart("11", "14")
        val d = dashboard(badge = "2")
        d.click(R.id.flGoToCart)
        val c = follow(d, PackageCartActivity::class.java)
        val totals = { listOf(R.id.txtMRP, R.id.txtDiscountPrice, R.id.txtCouponDiscountPrice, R.id.txtPaidPrice, R.id.txtSavePrice).map { c.text(it) } }
        waitFor { c.rows(R.id.rvCartList) == 2 }
        // Packages 11 and 14 make an MRP of 3300 with 700 off, so 2600 is paid and 700 saved.
        assertEquals(listOf("₹ 3300", "₹ 700", "₹ 0", "₹ 2600", "₹ 700"), totals())
        c.findViewById<EditText>(R.id.etPromoCode).setText("FIRST10")
        c.click(R.id.txtApplyPromoCode)
        // FIRST10 takes 260, a tenth of 2600; 2340 is then paid and 960 saved, that is 700 plus
        // 260.
        waitFor { c.text(R.id.txtCouponDiscountPrice) == "₹ 260" }
        assertEquals(listOf("₹ 3300", "₹ 700", "₹ 260", "₹ 2340", "₹ 960"), totals())
        // While a code is applied the field is locked; removing the code unlocks it.
        assertFalse(c.findViewById<EditText>(R.id.etPromoCode).isEnabled)
        c.click(R.id.txtRemovePromoCode)
        waitFor { c.text(R.id.txtCouponDiscountPrice) == "₹ 0" }
        assertTrue(c.findViewById<EditText>(R.id.etPromoCode).isEnabled)
        c.row(R.id.rvCartList, 0).findViewById<View>(R.id.imgRemoveFromCart).performClick()
        waitFor { c.rows(R.id.rvCartList) == 1 }
        // Row 0 is package 11, with an MRP of 2500 and 500 off. Removing it leaves 800 and 200 for
        // the wash, so 600 is paid.
        assertEquals(listOf("₹ 800", "₹ 200", "₹ 0", "₹ 600", "₹ 200"), totals())
        c.click(R.id.flContinue)
        assertEquals(CheckoutActivity::class.java.name, next(c).component!!.className)
    }

    @Test
    fun checkoutPassesTheChosenModeDayAndTimeToPlaceOrder() {
        loggedIn(vehicles = 2)
        inCart("11")
        val cart = launch(PackageCartActivity::class.java)
        waitFor { cart.rows(R.id.rvCartList) == 1 }
        cart.click(R.id.flContinue)
        val c = follow(cart, CheckoutActivity::class.java)
        // The date strip has 16 days, and its first row is tomorrow's month.
        assertEquals(16, c.rows(R.id.rvSelectDate))
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time
        assertEquals(SimpleDateFormat("MMM, yyyy", Locale.ENGLISH).format(tomorrow), c.row(R.id.rvSelectDate, 0).text(R.id.txtMonth))
        c.click(R.id.llSelectServiceMode)
        pick("Doorstep Service")
        // Date row 2 is three days from today; time row 2 is the 2PM - 4PM slot.
        c.row(R.id.rvSelectDate, 2).performClick()
        c.row(R.id.rvSelectTime, 2).performClick()
        assertTrue(c.row(R.id.rvSelectDate, 2).isSelected && !c.row(R.id.rvSelectDate, 0).isSelected)
        c.click(R.id.llContinue)
        val order = next(c)
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 3) }.time
        assertEquals(PlaceOrderActivity::class.java.name, order.component!!.className)
        // The chosen mode, day and slot reach PlaceOrderActivity as extras, along with the empty
        // promo code from the cart.
        assertEquals(listOf("Doorstep Service", SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(day), "2PM - 4PM", ""),
            listOf("SELECTED_SERVICE_MODE", "SELECTED_DATE", "SELECTED_TIME", "SELECTED_PROMOCODE").map { order.getStringExtra(it) })
    }

    @Test
    fun unservedCityShowsTheServersMessageAndAnotherCityCanBeChosen() {
        loggedIn(vehicles = 2)
        // A city the backend does not serve, set before launch, so the Dashboard's first load gets
        // the server's message.
        SP.save(app, "SELECTED_CITY_NAME", "Jaipur")
        SP.save(app, "SELECTED_STATE_NAME", "Rajasthan")
        val d = launch(Dashboard::class.java)
        waitFor { d.shown(R.id.llNotFound) }
        assertEquals("Sorry, we are not serving in Jaipur yet. We will be there soon!", d.text(R.id.txtMessage))
        assertTrue(d.shown(R.id.btnRetry) && !d.shown(R.id.llDataFound))
        d.click(R.id.llLocation)
        val l = follow(d, LocationActivity::class.java)
        // Choosing the first of the four listed cities and going back makes the Dashboard reload,
        // now for Pune.
        waitFor { l.rows(R.id.rvLocation) == 4 }
        l.row(R.id.rvLocation, 0).performClick()
        back(d, l)
        waitFor { d.shown(R.id.llDataFound) && d.rows(R.id.rvPackageList) == 2 }
        assertEquals("Pune", d.text(R.id.txtCityName))
    }

    @Test
    fun retryAsksAgainOnceTheServerIsBack() {
        loggedIn(vehicles = 2)
        // The app's base URL was fixed from this server at setup, so its replacement must listen
        // on the same port.
        val port = URI(server.baseUrl()).port
        server.stop()
        val d = launch(Dashboard::class.java)
        waitFor { d.shown(R.id.llNotFound) }
        // With no server listening, the Dashboard shows the app's own server_exception text.
        assertEquals(d.getString(R.string.server_exception), d.text(R.id.txtMessage))
        server = BackendServer.start(port)
        loggedIn(vehicles = 2) // the new server holds what the first one did: the same user and vehicles
        d.click(R.id.btnRetry)
        waitFor { d.shown(R.id.llDataFound) && d.rows(R.id.rvPackageList) == 2 }
    }

    @Test
    fun cartRefusesAnUnknownPromoCodeAndShowsWhenItIsEmpty() {
        loggedIn(vehicles = 2)
        inCart("14")
        val c = launch(PackageCartActivity::class.java)
        waitFor { c.rows(R.id.rvCartList) == 1 }
        c.findViewById<EditText>(R.id.etPromoCode).setText("FREE100")
        c.click(R.id.txtApplyPromoCode)
        // An unknown code is refused: the coupon stays at 0 and the field is cleared.
        waitFor { c.text(R.id.txtCouponDiscountPrice) == "₹ 0" && c.text(R.id.etPromoCode).isEmpty() }
        assertEquals("₹ 600", c.text(R.id.txtPaidPrice))
        c.row(R.id.rvCartList, 0).findViewById<View>(R.id.imgRemoveFromCart).performClick()
        // Removing the last item shows the error panel and hides the continue button.
        waitFor { c.shown(R.id.llError) }
        assertFalse(c.shown(R.id.cvContinue))
        c.click(R.id.txtBookServiceNow)
        // Book service now only closes the cart screen.
        assertTrue(c.isFinishing)
    }

    @Test
    fun aFailedCartToggleShowsTheServersMessageAndKeepsTheRow() {
        loggedIn(vehicles = 2)
        inCart("11")
        val d = dashboard(badge = "1")
        // The cart was emptied elsewhere (another device) while this list was on screen.
        api.requestToRemoveFromCart("11", SP.get(app, "USER_ID"), SP.get(app, "SELECTED_VEHICLE_TYPE_ID"), "1", "").execute()
        d.row(R.id.rvPackageList, 0).findViewById<View>(R.id.imgAddToCart).performClick()
        assertEquals("This package is not in your cart", dialogMessage())
        // After a refused removal, the row keeps ic_remove and the badge stays at 1.
        assertEquals(R.drawable.ic_remove, d.row(R.id.rvPackageList, 0).icon())
        assertEquals("1", d.text(R.id.txtCount))
    }
}
