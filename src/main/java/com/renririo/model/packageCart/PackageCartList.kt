/*
 * One package row inside the cart's cart_list_info array, filled by Gson from the key in each
 * annotation. Prices and discounts stay as strings, so any arithmetic needs parsing first.
 */
package com.renririo.model.packageCart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PackageCartList {
    @SerializedName("package_type")@Expose
    var packageType : String = ""

    @SerializedName("package_name")@Expose
    var packageName : String = ""

    @SerializedName("package_discount_amout")@Expose
    var packageDiscountAmout : String = ""

    @SerializedName("package_amount")@Expose
    var packageAmount : String = ""

    @SerializedName("package_discount")@Expose
    var packageDiscount : String = ""

    @SerializedName("package_description")@Expose
    var packageDescription : String = ""

    @SerializedName("package_photo")@Expose
    var packagePhoto : String = ""

    /**
     * Same package_id key that requestToRemoveFromCart posts as a form field.
     */
    @SerializedName("package_id")@Expose
    var packageId : String = ""
}
