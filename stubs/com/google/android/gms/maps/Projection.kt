// Stand-in for Google Maps' Projection (play-services-maps): the camera target sits at the view's
// centre, 256 * 2^zoom pixels span the 360 degrees of longitude, and latitude is scaled alike.
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.pow
import kotlin.math.roundToInt

class Projection internal constructor(private val map: GoogleMap) {
    private val target get() = map.cameraPosition.target
    private val pixelsPerDegree get() = 256 * 2.0.pow(map.cameraPosition.zoom.toDouble()) / 360

    val visibleRegion: VisibleRegion
        get() = VisibleRegion(fromScreenLocation(Point(0, map.view.height)), fromScreenLocation(Point(map.view.width, 0)))

    fun toScreenLocation(location: LatLng) = Point(
        (map.view.width / 2 + (location.longitude - target.longitude) * pixelsPerDegree).roundToInt(),
        (map.view.height / 2 - (location.latitude - target.latitude) * pixelsPerDegree).roundToInt())

    fun fromScreenLocation(point: Point) = LatLng(
        target.latitude - (point.y - map.view.height / 2) / pixelsPerDegree,
        target.longitude + (point.x - map.view.width / 2) / pixelsPerDegree)
}
