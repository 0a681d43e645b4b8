/*
 * Gson-mapped fuel type record. Id, name and status are all strings, so status checks compare text
 * rather than numbers or booleans.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelTypeInfo {
    @SerializedName("fuel_type_id")
    @Expose
    var fuelTypeId: String = ""

    @SerializedName("fuel_type_name")
    @Expose
    var fuelTypeName: String = ""

    @SerializedName("fuel_type_status")
    @Expose
    var fuelTypeStatus: String = ""
}
