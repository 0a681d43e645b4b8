/*
 * Lets the user choose a city: on start it loads a city list from the server into a grid, while
 * the auto-detect row asks for location permission, turns on GPS and reverse-geocodes the first
 * fix. The GPS listener stores the coordinates and calls getLocationCity, which saves the city and
 * state through SP and closes the screen. The GPS helper is created only in the auto-detect click,
 * so that click must come before any call to requestForPermissionIsValid. The screen ends with
 * RESULT_OK, or opens Dashboard when launched with the REQUIRED extra.
 */
package com.renririo.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.renririo.CustomActivity
import com.renririo.Dashboard
import com.renririo.R
import com.renririo.adapters.CityListAdapter
import com.renririo.helper.Constant
import com.renririo.helper.GPSLatAndLong
import com.renririo.helper.InsyaaRecyclerView
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setGridManagerSpace
import com.renririo.helper.setShadow
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.interfaces.GPSLocationListener
import com.renririo.model.CityInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback
import java.util.Locale

class LocationActivity : CustomActivity(), View.OnClickListener {

    lateinit var mContext: Context
    private lateinit var gpsLatAndLong: GPSLatAndLong
    private var mCustomerLat: Double = 0.0
    private var mCustomerLng: Double = 0.0

    private var mState = ""
    private var mCity = ""
    private var mPostalCode: String = ""

    /**
     * Receives fixes from GPSLatAndLong. Only a fix that is both available and non-null updates
     * the coordinates and starts the lookup. The GPS-off and settings callbacks do nothing.
     */
    private val mGpsLocationListener = object : GPSLocationListener {
        override fun onLocationChanged(isAvailable: Boolean, location: Location?) {
            if (isAvailable && location != null) {
                mCustomerLat = location.latitude
                mCustomerLng = location.longitude
                getLocationCity()
            }
        }

        override fun gpsOff() {}

        override fun openSettings() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        mContext = this
        setGridManagerSpace(mContext, findViewById(R.id.rvLocation), false)
        apiGetCityList()
        setShadow(findViewById<View>(R.id.llHeaderTop))
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAutoDetectLocation).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llNeedHelp).setOnClickListener(this)
    }

    /**
     * Shows a progress indicator and enqueues the city-list request, and both callbacks dismiss
     * it. On success a CityListAdapter over the returned list is set on rvLocation. On failure the
     * message is shown in a warning dialog.
     */
    private fun apiGetCityList() {
        showProgress(mContext)
        val call = RetrofitBuilder.getInstance().getRetrofit(mContext).requestToGetCityList(Constant.SUPER_ADMIN_ID,
            "YOUR_API_KEY"
        )
        call.enqueue(object : RetrofitCallback<ArrayList<CityInfo>>(mContext) {
            override fun onSuccess(body: ArrayList<CityInfo>) {
                dismissProgress()
                val rvLocation: InsyaaRecyclerView = findViewById(R.id.rvLocation)
                rvLocation.adapter = CityListAdapter(mContext, body)
            }

            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(mContext, "Warning!", message)
            }
        })
    }

    /**
     * Requests fine and coarse location together, and once they are granted it asks the helper for
     * GPS. A plain denial offers to ask again, and a permanent denial offers the app settings.
     * Choosing No or Cancel in either dialog closes the activity. The two denial checks are
     * independent if statements.
     */
    private fun requestForPermissionIsValid() {
        askPermission(Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.ACCESS_COARSE_LOCATION) {
            gpsLatAndLong.askForGPS()
        }.onDeclined { e ->
            if (e.hasDenied()) {
                AlertDialog.Builder(mContext)
                    .setMessage("Please Allow Location Permission to serve you better experience nearby you." )
                    .setPositiveButton("Yes") { _, _ ->
                        e.askAgain()
                    } // ask again
                    .setNegativeButton("No") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
            }
            if (e.hasForeverDenied()) {
                AlertDialog.Builder(mContext)
                    .setMessage("Please Allow Location Permission to serve you better experience nearby you." )
                    .setPositiveButton("Go to Settings"
                    ) { _, _ ->
                        e.goToSettings()
                    } // go to app settings
                    .setNegativeButton("Cancel") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
            }
        }
    }

    /**
     * Reverse-geocodes the stored coordinates, asking for at most one address, and reads locality,
     * admin area and postal code from the first one. An empty list or a null field throws before
     * anything is saved, and the catch then leaves the screen open. The postal code stays only in
     * its field, while city and state go to SP.
     */
    private fun getLocationCity() {
        try {
            val geocoder = Geocoder(mContext, Locale.getDefault())
            val addresses: List<Address> = geocoder.getFromLocation(mCustomerLat, mCustomerLng, 1)
            mCity = addresses[0].locality
            mState = addresses[0].adminArea
            mPostalCode = addresses[0].postalCode
            SP.save(mContext, "SELECTED_CITY_NAME", mCity)
            SP.save(mContext, "SELECTED_STATE_NAME", mState)
            // With the REQUIRED extra this screen is replaced by Dashboard. Otherwise it returns
            // RESULT_OK with an empty intent.
            if (intent.hasExtra("REQUIRED")) {
                finish()
                startActivity(Intent(mContext, Dashboard::class.java))
            } else {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
        catch (e: Exception){
            // lookup failures (no address, missing fields) are ignored
        }
    }

    /**
     * When the result for request code 7 is OK, the permission and GPS flow runs again. Every
     * other result is passed to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            7 ->
                when (resultCode) {
                    Activity.RESULT_OK -> requestForPermissionIsValid()
                    else -> super.onActivityResult(requestCode, resultCode, data)
                }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each branch compares the clicked view with a fresh findViewById lookup, so views match by
     * identity. Every handled click vibrates first.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.imgBack) -> {
                vibrate(this)
                onBackPressed()
            }
            findViewById<LinearLayout>(R.id.llNeedHelp) -> {
                vibrate(this)
                startActivity(Intent(mContext, ContactUsActivity::class.java))
            }
            findViewById<LinearLayout>(R.id.llAutoDetectLocation) -> {
                vibrate(this)
                // A new helper is built on every auto-detect tap, before permissions are
                // requested, because requestForPermissionIsValid uses it.
                gpsLatAndLong = GPSLatAndLong(mContext, mGpsLocationListener)
                requestForPermissionIsValid()
            }
        }
    }

    /**
     * Back always finishes with RESULT_OK and an empty intent, so the caller gets the same result
     * whether or not a city was detected.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
