/*
 * Groups the home payload into banners, package categories and packages. Each list starts empty,
 * so an absent key leaves an empty list rather than null.
 */
package com.renririo.model.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeInfo {

    @SerializedName("banner_list")
    @Expose
    var homeBannerList : ArrayList<HomeBannerList> = ArrayList()

    @SerializedName("package_category")
    @Expose
    var homePackageCategory : ArrayList<HomePackageCategory> = ArrayList()

    @SerializedName("package_list")
    @Expose
    var homePackageList : ArrayList<HomePackageList> = ArrayList()
}
