/*
 * Holds one package as Gson reads it from JSON, used both in HomeInfo's "package_list" and in
 * CategoryPackageInfo's per-category lists.
 */
package com.renririo.model.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomePackageList {

    @SerializedName("package_id")
    @Expose
    var packageId : String = ""

    @SerializedName("package_name")
    @Expose
    var packageName : String = ""

    @SerializedName("package_description")
    @Expose
    var packageDescription : String = ""

    @SerializedName("package_type")
    @Expose
    var packageType : String = ""

    /**
     * Uses the same key spelling as CategoryPackageList. Renaming it here without changing the
     * JSON would leave the empty default in place.
     */
    @SerializedName("package_discount_amout")
    @Expose
    var packageDiscountAmout : String = ""

    @SerializedName("package_amount")
    @Expose
    var packageAmount : String = ""

    @SerializedName("package_discount")
    @Expose
    var packageDiscount : String = ""

    @SerializedName("package_photo")
    @Expose
    var packagePhoto : String = ""

    @SerializedName("information_id")
    @Expose
    var informationId : String = ""

    /**
     * Defaults to false, so a missing "in_cart" key reads as not in the cart.
     */
    @SerializedName("in_cart")
    @Expose
    var inCart : Boolean = false
}
