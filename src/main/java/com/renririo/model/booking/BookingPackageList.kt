/*
 * Gson model for a bookable package, with its name, amounts, discount, type, description and
 * photo. Each field is a non-null string defaulting to empty, so a missing key reads as empty
 * text. Expose only matters when Gson is configured to exclude fields without it.
 */
package com.renririo.model.booking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookingPackageList {
    @SerializedName("package_id")
    @Expose
    var packageId: String = ""

    @SerializedName("package_name")
    @Expose
    var packageName: String = ""

    @SerializedName("package_discount_amout")
    @Expose
    var packageDiscountAmout: String = ""


    @SerializedName("package_amount")
    @Expose
    var packageAmount: String = ""

    @SerializedName("package_discount")
    @Expose
    var packageDiscount: String = ""


    @SerializedName("package_type")
    @Expose
    var packageType: String = ""

    @SerializedName("package_description")
    @Expose
    var packageDescription: String = ""

    @SerializedName("package_photo")
    @Expose
    var packagePhoto: String = ""


}
