/*
 * Describes one vehicle as JSON-mapped String properties, pairing display text such as brand_name,
 * model_name and vehicle_fuel_type with the matching brand_id, model_id and fuel_type_id keys.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyVehicleInfo
{
    // All ids are held as Strings. A key absent from the JSON leaves the empty default.
    @SerializedName("vehicle_id")
    @Expose
    var vehicleId: String = ""

    @SerializedName("vehicle_type")
    @Expose
    var vehicleType: String = ""

    @SerializedName("brand_name")
    @Expose
    var brandName: String = ""

    @SerializedName("model_name")
    @Expose
    var modelName: String = ""

    @SerializedName("vehicle_number")
    @Expose
    var vehicleNumber: String = ""

    @SerializedName("vehicle_fuel_type")
    @Expose
    var vehicleFuelType: String = ""

    @SerializedName("fuel_type_id")
    @Expose
    var fuelTypeId: String = ""

    @SerializedName("brand_id")
    @Expose
    var brandId: String = ""

    @SerializedName("model_id")
    @Expose
    var modelId: String = ""
}
