/*
 * Lets the user choose a delivery point on a map and saves it as a new address. onCreate asks for
 * location permission, and a grant asks GPSLatAndLong for a fix. The listener stores the fix as
 * both the customer and the delivery position, then requests the map. Each time the camera stops,
 * the screen centre becomes the delivery position and is reverse-geocoded on a worker thread into
 * the address fields. Save checks two text fields, then posts every field; on success the activity
 * returns RESULT_OK and finishes.
 */
package com.renririo.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.View

import com.github.florent37.runtimepermission.kotlin.askPermission
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.GPSLatAndLong
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setShadow
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.interfaces.GPSLocationListener
import com.renririo.model.LoginInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

import java.util.Locale

import kotlinx.android.synthetic.main.activity_maps.*

class MapsActivity : CustomActivity(), OnMapReadyCallback, View.OnClickListener {

    lateinit var mMap: GoogleMap
    private var mContext: Context? = null
    private var mapFragment: SupportMapFragment? = null
    private var gpsLatAndLong: GPSLatAndLong? = null
    // Customer coordinates come from the latest usable GPS fix and are sent unchanged, whatever
    // point the user moves the map to.
    private var mCustomerLat = 0.0
    private var mCustomerLng = 0.0
    // These address parts stay empty until a geocode succeeds, and they are sent as they are at
    // save time.
    private var mPostalCode = ""
    private var mState = ""
    private var mCity = ""
    private var mDeliveryAddress = ""
    // Only the first successful geocode sets this, so it keeps the address of the first centred
    // position while mDeliveryAddress follows the camera.
    private var mCustomerAddress = ""
    // The delivery position starts at the GPS fix and is replaced on every camera idle.
    internal var mDeliveryLat = 0.0
    internal var mDeliveryLng = 0.0

    private val mGpsLocationListener = object : GPSLocationListener {
        override fun openSettings() {
        }

        // A usable fix seeds both positions and requests the map. If this fires again, onMapReady
        // runs again and moves the camera back to the new fix. Without a fix, GPS is asked for
        // again.
        override fun onLocationChanged(isAvailable: Boolean, location: Location?) {

            if (isAvailable && location != null) {
                mCustomerLat = location.latitude
                mCustomerLng = location.longitude
                mDeliveryLat = location.latitude
                mDeliveryLng = location.longitude

                mapFragment = supportFragmentManager.findFragmentById(R.id.googleMap) as SupportMapFragment
                mapFragment!!.getMapAsync(this@MapsActivity)
            } else {
                gpsLatAndLong!!.askForGPS()
            }
        }

        override fun gpsOff() {
        }
    }

    // The clicked view is compared by identity with each button found by id. The house field is
    // checked before the landmark, so only one error shows at a time, and text made only of spaces
    // passes both checks.
    override fun onClick(v: View?) {

        if (v == findViewById<View>(R.id.btnSave)) {

            vibrate(mContext)
            if (etHouseNumber.text.toString().isEmpty()) {
                errorDialog(mContext, "Required!", "Please enter valid Flat Number / Bldg or House Name.")
            } else if (etLandmark.text.toString().isEmpty()) {
                errorDialog(mContext, "Required!", "Please enter valid landmark near your address.")
            } else apiRequestToAddNewAddress()
        } else if (v == findViewById<View>(R.id.btnCancel)) {
            vibrate(mContext)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        mContext = this
        // This must be set before requestForPermissionIsValid, because the grant callback
        // dereferences it with !!.
        gpsLatAndLong = GPSLatAndLong(mContext!!, mGpsLocationListener)
        requestForPermissionIsValid()

        setShadow(llAddress, btnCancel, btnSave, viewPoint)

        btnCancel.setOnClickListener(this)
        btnSave.setOnClickListener(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // The map is only requested after a fix, and a fix follows a permission grant, so the
        // location layer is enabled only with permission held.
        mMap.isMyLocationEnabled = true
        val uiSettings = mMap.uiSettings
        uiSettings.isMyLocationButtonEnabled = true
        rippleBackground.startRippleAnimation()

        val customerLatLong = LatLng(mCustomerLat, mCustomerLng)
        // The zoom is at least 18: a current zoom of 12 becomes 18, while 19.5 stays 19.5.
        val zoomLevel = (if (mMap.cameraPosition.zoom > 18) mMap.cameraPosition.zoom else 18).toFloat()
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(customerLatLong, zoomLevel))
        // The listener fires after the initial move and after every pan or zoom by the user.
        mMap.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        val visible = mMap.projection.visibleRegion
                        // With farRight at screen (1080, 0) and nearLeft at (0, 1920), the point
                        // below is (540, 960).
                        val farPoint = mMap.projection.toScreenLocation(visible.farRight)
                        val closePoint = mMap.projection.toScreenLocation(visible.nearLeft)
                        // Screen centre of the map, where the location pin sits
                        val point = Point(farPoint.x / 2, closePoint.y / 2)
                        val centreLatLng = mMap.projection.fromScreenLocation(point)
                        mDeliveryLat = centreLatLng.latitude
                        mDeliveryLng = centreLatLng.longitude

                        // Each idle starts a separate geocoding thread, which reads the delivery
                        // fields when it runs.
                        setMarkerOnMap()
                    }
                })
            }
        })
    }

    // Reverse-geocodes the delivery position into the address fields. The lookup may go over the
    // network, so it runs on a worker thread and only the text is set on the UI thread.
    internal fun setMarkerOnMap() {
        Thread(object : Runnable {
            override fun run() {
                try {
                    val geo = Geocoder(this@MapsActivity, Locale.getDefault())
                    // An empty result list throws and lands in the catch, so etLocation is left as
                    // it was. A missing locality, state or postal code is kept as "".
                    val addresses = geo.getFromLocation(mDeliveryLat, mDeliveryLng, 1)

                    if (mCustomerAddress.isEmpty()) {
                        // The address line is read before the fields below. If it throws, the
                        // city, state and postal code keep their earlier values.
                        mCustomerAddress = addresses[0].getAddressLine(0)
                    }

                    mDeliveryAddress = addresses[0].getAddressLine(0)
                    mCity = addresses[0].locality ?: ""
                    mState = addresses[0].adminArea ?: ""
                    mPostalCode = addresses[0].postalCode ?: ""

                    runOnUiThread { etLocation.text = mDeliveryAddress }
                } catch (e: Exception) {
                    // Geocoding failures leave the previous address untouched
                }
            }
        }).start()
    }

    private fun requestForPermissionIsValid() {
        // The block runs only when both permissions are granted. Declining either one closes the
        // screen.
        askPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) {
            //CALL IF PERMISSION HAS BEEN GRANTED
            gpsLatAndLong!!.askForGPS()
        }.onDeclined { e ->
            //CALL IF ONE OR SOME PERMISSIONS HAVE BEEN DENIED
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only RESULT_OK for request code 7 retries the GPS request. Every other result goes to
        // the superclass.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                gpsLatAndLong!!.askForGPS()
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // The progress indicator shown here is dismissed in both callbacks. Coordinates are sent as
    // Double.toString, so 12.9716 becomes "12.9716".
    private fun apiRequestToAddNewAddress() {
        showProgress(mContext)
        val addressType: String

        if (rbHome.isChecked)
            addressType = "Home"
        else if (rbOffice.isChecked)
            addressType = "Work"
        else if (rbOther.isChecked)
            addressType = "Other"
        else addressType = ""

        val apiCall = RetrofitBuilder.getInstance().getRetrofit(mContext!!)
        // The user id is read from SP under the key "USER_ID".
        val mUserId = SP[mContext, "USER_ID"]
        val mDeliveryLats = mDeliveryLat.toString()
        val mDeliveryLangs = mDeliveryLng.toString()
        val mAppCusLats = mCustomerLat.toString()
        val mAppCusLngs = mCustomerLng.toString()
        val mAddressHouse = etHouseNumber.text.toString()
        val mAddressArea = etLandmark.text.toString()

        val addNewAddress = apiCall.requestToAddAddress("YOUR_CLIENT_ID", mUserId, mDeliveryLats,
                mDeliveryLangs, mAppCusLats, mAppCusLngs, mDeliveryAddress, mCustomerAddress,
                mAddressHouse, mAddressArea, mPostalCode, addressType, mCity, mState)

        addNewAddress.enqueue(object : RetrofitCallback<List<LoginInfo>>(mContext!!) {
            // The response body is ignored. The caller gets RESULT_OK with an empty Intent.
            override fun onSuccess(body: List<LoginInfo>) {
                dismissProgress()
                val i = Intent()
                setResult(Activity.RESULT_OK, i)
                this@MapsActivity.finish()
            }

            // On failure the screen stays open with its fields intact, so the user can save again.
            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(mContext, "Warning!", message)
            }
        })
    }
}
