/*
 * Gson model for the full details of one booking: delivery address, order identifiers and amounts,
 * vehicle data, the booked packages and the order tracking steps. Scalar fields default to empty
 * strings, and Gson creates the object through its no-argument constructor, so a key missing from
 * the JSON keeps that default.
 */
package com.renririo.model.booking

import com.renririo.model.TrackingInfo
import com.renririo.model.packageCart.PackageCartList
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookingDetailsInfo {

    /**
     * The type is inferred as String from the empty-string default.
     */
    @SerializedName("delivery_address")
    @Expose
    var deliveryAddress = ""

    @SerializedName("customer_address")
    @Expose
    var customerAddress = ""

    @SerializedName("delivery_house_no")
    @Expose
    var deliveryHouseNo: String = ""

    @SerializedName("delivery_landmark")
    @Expose
    var deliveryLandmark: String = ""

    @SerializedName("delivery_pincode")
    @Expose
    var deliveryPincode: String = ""

    @SerializedName("address_type")
    @Expose
    var addressType: String = ""


    @SerializedName("order_id")
    @Expose
    var orderId: String = ""

    @SerializedName("order_no")
    @Expose
    var orderNo: String = ""

    @SerializedName("services_details")
    @Expose
    var servicesDetails: String = ""


    @SerializedName("date_of_service")
    @Expose
    var dateOfService: String = ""

    @SerializedName("preferred_time")
    @Expose
    var preferredTime: String = ""

    @SerializedName("payment_details")
    @Expose
    var paymentDetails: String = ""

    /**
     * The price fields from totalMrp to totalSaving stay as strings as received, so any arithmetic
     * needs parsing by the caller, and an empty string means the key was absent.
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


    @SerializedName("order_status")
    @Expose
    var orderStatus: String = ""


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

    @SerializedName("vehicle_fule_type")
    @Expose
    var vehicleFuleType: String = ""


    /**
     * The two lists default to null rather than empty, so a response without package_list or
     * order_tracking leaves null here, and callers must check.
     */
    @SerializedName("package_list")
    @Expose
    var bookingPackageList: ArrayList<PackageCartList>? = null


    @SerializedName("order_tracking")
    @Expose
    var trackingList: ArrayList<TrackingInfo>? = null

}
