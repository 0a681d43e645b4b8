/*
 * Holds a single package as a flat Gson model, with its price fields kept as strings and a
 * nullable cart flag.
 */
package com.renririo.model.categoryPackage

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryPackageList {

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

    /**
     * The key "package_discount_amout" must match the payload's spelling. The amounts stay
     * strings, so any arithmetic needs parsing first.
     */
    @SerializedName("package_discount_amout")
    @Expose
    var packageDiscountAmout: String = ""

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

    /**
     * This is a boxed Boolean: null means the payload omitted "in_cart" or sent null, which
     * differs from false. HomePackageList instead defaults to false.
     */
    @SerializedName("in_cart")
    @Expose
    var inCart: Boolean? = null
}
