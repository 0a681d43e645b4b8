// Stand-in for Google Maps' CameraPosition (play-services-maps).
package com.google.android.gms.maps.model

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)
