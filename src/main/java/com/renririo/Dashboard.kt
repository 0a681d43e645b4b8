/*
 * Home screen that shows banners, package categories and trending packages for the saved city and
 * vehicle, plus a cart item count. Start-up reads the saved city, shows the saved vehicle and runs
 * the city check. Only when the check succeeds does reloadAllData fetch the dashboard content and
 * the cart count. All of these requests read their ids from SP preferences, so picking a vehicle
 * from the popup saves the new values first and then reloads. Child screens are opened with
 * request code 201, and a successful return repeats the whole chain with the city name read again.
 * A timer opens the screen named by a notification 50 ms after creation.
 */
package com.renririo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.renririo.activities.LocationActivity
import com.renririo.activities.MyBookingDetailsActivity
import com.renririo.activities.PackageCartActivity
import com.renririo.activities.SearchPackageActivity
import com.renririo.activities.SettingsActivity
import com.renririo.activities.WalletActivity
import com.renririo.adapters.BannerAdapter
import com.renririo.adapters.CategoryAdapter
import com.renririo.adapters.PackageListAdapter
import com.renririo.helper.Constant
import com.renririo.helper.InsyaaRecyclerView
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.showProgress
import com.renririo.helper.rotateAnimation
import com.renririo.helper.setHorizontalSpace
import com.renririo.helper.setGridManager
import com.renririo.helper.setVertical
import com.renririo.helper.setShadow
import com.renririo.helper.setVehicleTypeIcon
import com.renririo.helper.vibrate
import com.renririo.interfaces.CartChangeListener
import com.renririo.model.MyVehicleInfo
import com.renririo.model.NotificationInfo
import com.renririo.model.PackageTypeInfo
import com.renririo.model.home.HomeInfo
import com.renririo.model.packageCart.PackageCartInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

import retrofit2.Call

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Implements View.OnClickListener so a single onClick handles every view registered at the end of
 * onCreate.
 */
class Dashboard : CustomActivity() ,View.OnClickListener {
    lateinit var mContext: Context
    /**
     * Kept in a field so onDestroy can cancel the notification task if it has not run yet.
     */
    private var mNotificationTimer: Timer? = null
    private lateinit var mNotificationTask: TimerTask
    /**
     * Holds the vehicles from the last successful apiGetMyVehicles call. Popup item id i refers to
     * the vehicle at index i of this list.
     */
    var mMyVehicleInfo = ArrayList<MyVehicleInfo>()
    /**
     * Handed to PackageListAdapter, so any cart change made from the package list refreshes only
     * the cart badge count, not the whole dashboard.
     */
    private val mCartChangeListener = object: CartChangeListener{
        override fun onChanges() {
            apiGetCartList()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dashboard)
        mContext = this
        // The three lists get layout managers here, before apiGetPackageTypesList assigns their
        // adapters. Banners scroll horizontally and snap to the start edge, categories use a
        // 3-column grid, and packages scroll vertically.
        setHorizontalSpace(mContext, findViewById(R.id.rvBanners), false)
        GravitySnapHelper(Gravity.START).attachToRecyclerView(findViewById<InsyaaRecyclerView>(R.id.rvBanners))
        setGridManager(mContext, findViewById(R.id.rvCategoryList), 3, false)
        setVertical(mContext, findViewById(R.id.rvPackageList), false)
        runOnUiThread {
            rotateAnimation(mContext, findViewById(R.id.imgSettings))
        }
        // Shows the city saved in preferences. onActivityResult reads it again after the location
        // screen returns.
        findViewById<TextView>(R.id.txtCityName).text = SP.get(mContext, "SELECTED_CITY_NAME")
        setSelectedVehicleData()
        // First load. Banners, categories, packages and the cart count are requested only if this
        // check succeeds.
        apiCheckCityAvailability()
        // Pull-to-refresh repeats the full chain, starting with the city check. The spinner is
        // turned off in the callbacks of the city check or of apiGetPackageTypesList.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            apiCheckCityAvailability()
        }

        // Stops any timer already held before a new one replaces it.
        mNotificationTimer?.cancel()

        mNotificationTimer = Timer()
        // Opens the screen named by a notification the activity was started from
        mNotificationTask = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // The extra is checked on the UI thread. Reading it and starting the screen
                    // happen on a new thread.
                    if (intent.hasExtra("USER_NAVIGATE")) {
                        Thread {
                            val notificationInfo = intent.getParcelableExtra<NotificationInfo>("USER_NAVIGATE")
                            // Used once, so a recreated dashboard does not open the booking again.
                            intent.removeExtra("USER_NAVIGATE")
                            // Only INTENT_APPOINTMENT_DETAILS leads anywhere. It opens the booking
                            // details with navigationIntentId passed as ORDER_ID. Any other name
                            // is consumed and ignored.
                            when (notificationInfo!!.navigationActivityName) {
                                "INTENT_APPOINTMENT_DETAILS" -> {
                                    startActivity(Intent(mContext, MyBookingDetailsActivity::class.java).putExtra("ORDER_ID", notificationInfo.navigationIntentId))
                                }
                            }
                        }.start()
                    }
                }
            }
        }
        // One-shot schedule. The task runs once after 50 ms and does not repeat.
        mNotificationTimer!!.schedule(mNotificationTask, 50)

        findViewById<LinearLayout>(R.id.llSelectVehicleType).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llLocation).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flGoToCart).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSearchServices).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSettings).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgWallet).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnChangeLocation).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llTrendingServices).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnRetry).setOnClickListener(this)

        setShadow(findViewById<View>(R.id.btnChangeLocation), findViewById<View>(R.id.btnRetry))
    }

    /**
     * Cancelling here keeps the notification task from running after the activity is gone.
     */
    override fun onDestroy() {
        mNotificationTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Compares v with each view looked up by id, in order. Every branch vibrates except
     * btnChangeLocation, which forwards to llLocation's click, so the vibration happens there.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.llSelectVehicleType)) {
            vibrate(mContext)
            apiGetMyVehicles()
        } else if (v == findViewById<ImageView>(R.id.imgSettings)) {
            vibrate(mContext)
            startActivity(Intent(mContext, SettingsActivity::class.java))
        } else if (v == findViewById<ImageView>(R.id.imgWallet)) {
            vibrate(mContext)
            startActivity(Intent(mContext, WalletActivity::class.java))
        } else if (v == findViewById<LinearLayout>(R.id.llLocation)) {
            vibrate(mContext)
            // Location, cart and search all use request code 201, so onActivityResult treats a
            // RESULT_OK return from any of them the same way.
            startActivityForResult(Intent(mContext, LocationActivity::class.java), 201)
        } else if (v == findViewById<LinearLayout>(R.id.btnChangeLocation)) {
            findViewById<LinearLayout>(R.id.llLocation).performClick()
        } else if (v == findViewById<FrameLayout>(R.id.flGoToCart)) {
            vibrate(mContext)
            startActivityForResult(Intent(mContext, PackageCartActivity::class.java), 201)
        } else if (v == findViewById<LinearLayout>(R.id.llSearchServices)) {
            vibrate(mContext)
            startActivityForResult(Intent(mContext, SearchPackageActivity::class.java), 201)
        } else if (v == findViewById<LinearLayout>(R.id.btnRetry)) {
            vibrate(mContext)
            apiCheckCityAvailability()
        }
    }

    /**
     * The response body is not used. Only success or failure matters here. Success hides the
     * progress dialog and reloads the content. Failure stops the spinner and shows llNotFound with
     * the server message, as apiGetPackageTypesList does.
     */
    private fun apiCheckCityAvailability() {
        showProgress(mContext)
        val call: Call<ArrayList<PackageTypeInfo>> = RetrofitBuilder.getInstance().getRetrofit(mContext).requestToVerifyCityAvailability(Constant.SUPER_ADMIN_ID, SP.get(mContext, "SELECTED_CITY_NAME"), SP.get(mContext, "SELECTED_STATE_NAME"),"YOUR_API_KEY")
        call.enqueue(object : RetrofitCallback<ArrayList<PackageTypeInfo>>(mContext) {
            override fun onSuccess(body: ArrayList<PackageTypeInfo>) {
                dismissProgress()
                reloadAllData()
            }

            override fun onFail(message: String) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                dismissProgress()
                findViewById<LinearLayout>(R.id.llLocationNotFound).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llNotFound).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llDataFound).visibility = View.GONE
                findViewById<TextView>(R.id.txtMessage).text = message
            }
        })
    }
    /**
     * Loads the user's vehicles and shows them as a popup anchored on the vehicle selector. The
     * saved selection does not change until an item is picked.
     */
    private fun apiGetMyVehicles(){
        showProgress(mContext)
        val call: Call<ArrayList<MyVehicleInfo>> = RetrofitBuilder.getInstance().getRetrofit(mContext).requestToGetVehicleList(SP.get(mContext, "USER_ID"), Constant.SUPER_ADMIN_ID, "YOUR_API_KEY")
        call.enqueue(object : RetrofitCallback<ArrayList<MyVehicleInfo>>(mContext) {
            override fun onSuccess(body: ArrayList<MyVehicleInfo>) {
                dismissProgress()
                mMyVehicleInfo = body
                val menu = PopupMenu(mContext, findViewById<LinearLayout>(R.id.llSelectVehicleType))
                // The inflated menu_empty resource is the base of the menu. One item is then added
                // per vehicle, with the list index as its item id.
                menu.menuInflater.inflate(R.menu.menu_empty, menu.menu)
                for (i in 0 until mMyVehicleInfo.size) {
                    // Each label is the upper-cased number, then brand and model. For example,
                    // number "ab12", brand "X" and model "Y" give "AB12 X-Y".
                    menu.menu.add(Menu.NONE, i, Menu.NONE, mMyVehicleInfo[i].vehicleNumber.uppercase(Locale.getDefault()) + " " + mMyVehicleInfo[i].brandName + "-" + mMyVehicleInfo[i].modelName)
                }
                menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        // item.itemId is the index into mMyVehicleInfo. All seven fields of that
                        // vehicle are saved before the header and content are refreshed.
                        SP.save(mContext, "SELECTED_VEHICLE_TYPE_ID", mMyVehicleInfo[item.itemId].vehicleId)
                        SP.save(mContext, "SELECTED_BRAND_NAME", mMyVehicleInfo[item.itemId].brandName)
                        SP.save(mContext, "SELECTED_MODEL_NAME", mMyVehicleInfo[item.itemId].modelName)
                        SP.save(mContext, "SELECTED_MODEL_ID", mMyVehicleInfo[item.itemId].modelId)
                        SP.save(mContext, "SELECTED_VEHICLE_NUMBER", mMyVehicleInfo[item.itemId].vehicleNumber)
                        SP.save(mContext, "SELECTED_VEHICLE_TYPE", mMyVehicleInfo[item.itemId].vehicleType)
                        SP.save(mContext, "SELECTED_VEHICLE_FUEL_TYPE", mMyVehicleInfo[item.itemId].vehicleFuelType)
                        setSelectedVehicleData()
                        // The dashboard and cart requests read SELECTED_VEHICLE_TYPE_ID, so they
                        // must run after the saves above to fetch data for the new vehicle.
                        reloadAllData()
                        return true
                    }
                })
                menu.show()
            }

            override fun onFail(message: String) {
                dismissProgress()
                // On failure a warning dialog appears, and both the popup and the saved vehicle
                // stay unchanged.
                errorDialog(mContext, "Warning!", message)
            }
        })
    }
    /**
     * Fills the header from preferences only: the vehicle type icon and a "brand-model" label. It
     * is called at start-up and after each vehicle pick.
     */
    fun setSelectedVehicleData() {
        setVehicleTypeIcon(mContext, SP.get(mContext, "SELECTED_VEHICLE_TYPE"), findViewById<ImageView>(R.id.imgVehicleType))
        findViewById<TextView>(R.id.txtSelectedVehicle).text = SP.get(mContext, "SELECTED_BRAND_NAME") + "-" + SP.get(mContext, "SELECTED_MODEL_NAME")
    }

    private fun apiGetPackageTypesList() {
        // Sets the spinner on directly, so both the first load and pull-to-refresh show it until
        // one of the callbacks below clears it.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        val call: Call<HomeInfo> = RetrofitBuilder.getInstance().getRetrofit(mContext).requestToGetDashboardDetails(SP.get(mContext, "USER_ID"), SP.get(mContext, "SELECTED_VEHICLE_TYPE_ID"), Constant.SUPER_ADMIN_ID, "YOUR_API_KEY")
        call.enqueue(object : RetrofitCallback<HomeInfo>(mContext) {
            override fun onSuccess(body: HomeInfo) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                findViewById<LinearLayout>(R.id.llLocationNotFound).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llNotFound).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llDataFound).visibility = View.VISIBLE
                findViewById<InsyaaRecyclerView>(R.id.rvBanners).adapter = BannerAdapter(mContext, body.homeBannerList)
                findViewById<InsyaaRecyclerView>(R.id.rvCategoryList).adapter = CategoryAdapter(mContext, body.homePackageCategory)
                // When packageList is null or empty, only the trending section is hidden. The
                // package list keeps whatever adapter it had before.
                if(body.homePackageList == null || body.homePackageList.isEmpty()){
                    findViewById<LinearLayout>(R.id.llTrendingServices).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.llTrendingServices).visibility = View.VISIBLE
                    findViewById<InsyaaRecyclerView>(R.id.rvPackageList).adapter = PackageListAdapter(mContext, body.homePackageList,mCartChangeListener)
                }
            }

            override fun onFail(message: String) {
                findViewById<LinearLayout>(R.id.llLocationNotFound).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llNotFound).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llDataFound).visibility = View.GONE
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                findViewById<TextView>(R.id.txtMessage).text = message
            }
        })
    }
    private fun apiGetCartList() {
        // The count is requested for the saved user and vehicle type id and written to the cart
        // badge.
        val call: Call<PackageCartInfo> = RetrofitBuilder.getInstance().getRetrofit(mContext).requestToGetCartList(SP.get(mContext, "USER_ID"), SP.get(mContext, "SELECTED_VEHICLE_TYPE_ID"), "", "YOUR_API_KEY")
        call.enqueue(object : RetrofitCallback<PackageCartInfo>(mContext) {
            override fun onSuccess(body: PackageCartInfo) {
                // The badge shows the number of entries in the list. For example, a list of 3
                // packages shows "3".
                findViewById<TextView>(R.id.txtCount).text = body.packageCartList!!.size.toString()
            }

            override fun onFail(message: String) {
                // Any failure resets the badge to "0" rather than keeping the old count.
                findViewById<TextView>(R.id.txtCount).text = "0"
            }
        })
    }

    /**
     * Only request code 201 is handled here, and only RESULT_OK acts on it: it shows the city
     * again and repeats the city check. Other result codes for 201 do nothing, and other request
     * codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            201->{
                if (resultCode == RESULT_OK) {
                    findViewById<TextView>(R.id.txtCityName).text = SP.get(mContext, "SELECTED_CITY_NAME")
                    apiCheckCityAvailability()
                }
            }
            else->{
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The two requests are enqueued one after the other but complete independently. Either can
     * finish first, and a failure of one does not affect the other.
     */
    fun reloadAllData(){
        apiGetPackageTypesList()
        apiGetCartList()
    }
}
