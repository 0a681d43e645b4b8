/*
 * Gson model for one package in appointment details: prices, discount and totals stay nullable
 * strings as sent, and each package nests its own list of service actions.
 */
package com.belvoza.model.appointmentDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppointmentPackageList {
    @SerializedName("package_id")
    @Expose
    var packageId: String? = null

    @SerializedName("package_name")
    @Expose
    var packageName: String? = null

    @SerializedName("package_price")
    @Expose
    var packagePrice: String? = null

    @SerializedName("package_discount")
    @Expose
    var packageDiscount: String? = null

    @SerializedName("package_total")
    @Expose
    var packageTotal: String? = null

    @SerializedName("package_discount_price")
    @Expose
    var packageDiscountPrice: String? = null

    /**
     * Stays null, not an empty list, when the JSON lacks this key.
     */
    @SerializedName("appointment_services_action_list")
    @Expose
    var appointmentServicesActionList: List<AppointmentServicesActionList>? = null
}
