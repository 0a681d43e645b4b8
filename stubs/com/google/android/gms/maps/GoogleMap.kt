// Stand-in for Google Maps' GoogleMap (play-services-maps): a camera over its fragment's view,
// which reports idle after each move, and a projection between the view and the earth.
package com.google.android.gms.maps

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class GoogleMap internal constructor(private val fragment: Fragment) {
    internal val view get() = fragment.requireView()
    var isMyLocationEnabled = false
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    val projection: Projection get() = Projection(this)
    private var idleListener: OnCameraIdleListener? = null

    interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position
        view.post { idleListener?.onCameraIdle() }
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }
}
