/*
 * Represents one package from JSON. Its name, description, type, photo, price and discount fields
 * are all Strings, and the inCart flag is a Boolean.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PackageList
{
    // This is false when the JSON omits in_cart.
    @SerializedName("in_cart")
    @Expose
    var inCart: Boolean = false

    @SerializedName("package_id")
    @Expose
    var packageId: String = ""

    @SerializedName("package_name")
    @Expose
    var packageName: String = ""

    @SerializedName("package_description")
    @Expose
    var packageDescription: String = ""

    @SerializedName("package_type")
    @Expose
    var packageType: String = ""

    @SerializedName("package_discount_amout")
    @Expose
    var packageDiscountAmout: String = ""

    // Amounts and discounts stay Strings, so any arithmetic on them needs parsing first.
    @SerializedName("package_amount")
    @Expose
    var packageAmount: String = ""

    @SerializedName("package_discount")
    @Expose
    var packageDiscount: String = ""

    @SerializedName("package_photo")
    @Expose
    var packagePhoto: String = ""

    @SerializedName("information_id")
    @Expose
    var informationId: String = ""
}
