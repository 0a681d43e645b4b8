/*
 * Gson-mapped booking summary holding order identity, schedule, vehicle and amount fields, each
 * tied to its JSON key by @SerializedName. Every property is a String that defaults to empty,
 * including the money fields, so any arithmetic on totals needs explicit parsing first.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookingListInfo {
    @SerializedName("order_id")
    @Expose
    var orderId: String = ""

    @SerializedName("order_no")
    @Expose
    var orderNo: String = ""

    @SerializedName("date_of_service")
    @Expose
    var dateOfService: String = ""

    @SerializedName("preferred_time")
    @Expose
    var preferredTime: String = ""

    @SerializedName("services_details")
    @Expose
    var servicesDetails: String = ""

    @SerializedName("payment_details")
    @Expose
    var paymentDetails: String = ""

    /**
     * Amounts such as this one stay as text, so convert them before comparing or summing.
     */
    @SerializedName("total_mrp")
    @Expose
    var totalMrp: String = ""

    @SerializedName("total_price_discount")
    @Expose
    var totalPriceDiscount: String = ""

    @SerializedName("promocode_discount_price")
    @Expose
    var promocodeDiscountPrice: String = ""

    @SerializedName("total_paid")
    @Expose
    var totalPaid: String = ""

    @SerializedName("promocode")
    @Expose
    var promocode: String = ""

    @SerializedName("total_saving")
    @Expose
    var totalSaving: String = ""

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

    /**
     * Gson binds this only when the JSON key matches vehicle_fule_type character for character.
     */
    @SerializedName("vehicle_fule_type")
    @Expose
    var vehicleFuleType: String = ""

    @SerializedName("order_status")
    @Expose
    var orderStatus: String = ""
}
