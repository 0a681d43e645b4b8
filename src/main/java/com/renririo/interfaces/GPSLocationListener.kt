/*
 * Location callback contract where the Location is nullable, so implementers must handle null.
 */
package com.renririo.interfaces

import android.location.Location

interface GPSLocationListener {
    fun onLocationChanged(isAvailable: Boolean, location: Location?)
    fun gpsOff()
    fun openSettings()
}
