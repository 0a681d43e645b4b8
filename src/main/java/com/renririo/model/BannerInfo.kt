/*
 * Gson-mapped banner record. Position arrives as a string, so ordering by it needs parsing, and
 * every field defaults to empty.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BannerInfo {
    @SerializedName("position")
    @Expose
    var position: String = ""

    @SerializedName("banner_photo")
    @Expose
    var bannerPhoto: String = ""

    @SerializedName("banner_description")
    @Expose
    var bannerDescription: String = ""

    @SerializedName("promocode")
    @Expose
    var promocode: String = ""
}
