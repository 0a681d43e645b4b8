// Stand-in for Google Maps' UiSettings (play-services-maps).
package com.google.android.gms.maps

class UiSettings {
    var isMyLocationButtonEnabled = false
}
