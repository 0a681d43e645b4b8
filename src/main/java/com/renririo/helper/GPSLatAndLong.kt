/*
 * askForGPS uses whichever of the GPS and network providers are on. With neither on, it tells the
 * listener gpsOff, then openSettings, and opens the settings screen. Otherwise it registers one
 * LocationListener with each enabled provider and passes on the first fix from either.
 */
package com.renririo.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import com.renririo.interfaces.GPSLocationListener

/**
 * Gets one location fix for its listener. With location off, it opens the location settings for
 * result with request code 7, which the callers' onActivityResult answers by asking again.
 */
class GPSLatAndLong(private val mContext: Context, private val mListener: GPSLocationListener) {

    private val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Needs the location permission granted.
     */
    @SuppressLint("MissingPermission")
    fun askForGPS() {
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { locationManager.isProviderEnabled(it) }
        // With no provider on, mContext must be an Activity for the cast that opens settings.
        if (providers.isEmpty()) {
            mListener.gpsOff()
            mListener.openSettings()
            (mContext as Activity).startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 7)
            return
        }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Removing this one listener stops updates from both providers, so the caller gets
                // a single fix per call.
                locationManager.removeUpdates(this)
                mListener.onLocationChanged(true, location)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        // Zero minimum time and distance ask for a fix at once, and the main looper makes the
        // callbacks run on the main thread.
        providers.forEach { locationManager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
    }
}
