/*
 * Gson target for one package's details: identity, pricing text, photo, the in_cart flag and the
 * service actions it includes. The same type is the element of the lists returned by the
 * add-to-cart and remove-from-cart calls.
 */
package com.renririo.model.packageDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PackageDetailsInfo {
    @SerializedName("in_cart")@Expose
    var inCart : Boolean = false

    @SerializedName("package_services_action_list")@Expose
    var packageServicesActionList : ArrayList<PackageServicesActionList> ?= null

    @SerializedName("package_id")@Expose
    var packageId : String = ""

    @SerializedName("package_name")@Expose
    var packageName : String = ""

    @SerializedName("package_description")@Expose
    var packageDescription : String = ""

    @SerializedName("package_type")@Expose
    var packageType : String = ""

    @SerializedName("package_discount_amout")@Expose
    var packageDiscountAmout : String = ""

    @SerializedName("package_amount")@Expose
    var packageAmount : String = ""

    @SerializedName("package_discount")@Expose
    var packageDiscount : String = ""

    @SerializedName("package_photo")@Expose
    var packagePhoto : String = ""

    @SerializedName("information_id")@Expose
    var informationId : String = ""
}
