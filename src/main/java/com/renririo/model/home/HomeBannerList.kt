/*
 * Holds one promotional banner from the home payload, with its photo, position, promo code and
 * description all read by Gson as strings.
 */
package com.renririo.model.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeBannerList {
    @SerializedName("banner_photo")
    @Expose
    var bannerPhoto: String = ""

    @SerializedName("position")
    @Expose
    var position: String = ""

    @SerializedName("promocode")
    @Expose
    var promocode: String = ""

    @SerializedName("banner_description")
    @Expose
    var bannerDescription: String = ""
}
