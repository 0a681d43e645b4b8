/*
 * Argument-free callback, so the implementer gets no data about what was chosen.
 */
package com.renririo.interfaces

interface VehicleSelectListener {
    fun onVehicleSelected()
}
