/*
 * Describes one package category as Gson parses it, with its banner and the packages in it held as
 * HomePackageList items.
 */
package com.renririo.model.categoryPackage

import com.renririo.model.home.HomePackageList
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryPackageInfo {

    @SerializedName("package_type_id")
    @Expose
    var packageTypeId: String = ""

    @SerializedName("package_type_name")
    @Expose
    var packageTypeName: String = ""

    @SerializedName("package_description")
    @Expose
    var packageDescription: String = ""

    @SerializedName("package_type_icon")
    @Expose
    var packageTypeIcon: String = ""

    /**
     * The JSON key is spelled "package_banner_phoro" and must match the payload exactly, or Gson
     * leaves the empty default.
     */
    @SerializedName("package_banner_phoro")
    @Expose
    var packageBannerPhoro: String = ""

    /**
     * Stays null until the payload supplies "package_list_info".
     */
    @SerializedName("package_list_info")
    @Expose
    var categoryPackageList: ArrayList<HomePackageList>? = null
}
