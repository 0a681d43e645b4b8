// Stand-in for Google Maps' VisibleRegion (play-services-maps): the corners MapsActivity reads.
package com.google.android.gms.maps.model

class VisibleRegion(@JvmField val nearLeft: LatLng, @JvmField val farRight: LatLng)
