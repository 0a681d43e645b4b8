/*
 * Gson target for the cart response: a list of package rows plus cart-wide totals and promocode
 * figures, with every amount kept as a string.
 */
package com.renririo.model.packageCart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PackageCartInfo {
    @SerializedName("cart_list_info")@Expose
    var packageCartList : ArrayList<PackageCartList> ?= null
    @SerializedName("total_mrp")@Expose
    var totalMrp : String = ""
    @SerializedName("total_paid_amount")@Expose
    var totalPaidAmount : String = ""
    @SerializedName("total_saving_amount")@Expose
    var totalSavingAmount : String = ""
    @SerializedName("promocode_discount_price")@Expose
    var promocodeDiscountPrice : String = ""
    @SerializedName("promocode")@Expose
    var promocode : String = ""
    @SerializedName("total_price_discount_amount")@Expose
    var totalPriceDiscountAmount : String = ""
}
