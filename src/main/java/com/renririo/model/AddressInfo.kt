/*
 * Gson-mapped address record that keeps delivery and customer coordinates and address text apart,
 * each bound to its JSON key by @SerializedName. Every property defaults to an empty string, so a
 * key missing from the payload leaves "" rather than null.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddressInfo {
    @SerializedName("address_id")
    @Expose
    var userAddressId: String = ""

    /**
     * Coordinates are held as strings, so they must be parsed before any numeric use.
     */
    @SerializedName("delivery_lat")
    @Expose
    var deliveryLat: String = ""

    @SerializedName("delivery_long")
    @Expose
    var deliveryLong: String = ""

    @SerializedName("customer_lat")
    @Expose
    var customerLat: String = ""

    @SerializedName("customer_long")
    @Expose
    var customerLong: String = ""

    @SerializedName("delivery_address")
    @Expose
    var deliveryAddress: String = ""

    @SerializedName("customer_address")
    @Expose
    var customerAddress: String = ""

    @SerializedName("delivery_house_no")
    @Expose
    var deliveryHouseNo: String = ""

    @SerializedName("delivery_land_mark")
    @Expose
    var deliveryLandMark: String = ""

    @SerializedName("delivery_pincode")
    @Expose
    var deliveryPincode: String = ""

    @SerializedName("address_type")
    @Expose
    var addressType: String = ""
}
