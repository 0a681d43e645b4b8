/*
 * Groups the packages of one package type: the type's id, name and icon from JSON, its
 * package_list, and a local animate flag.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PackageListInfo
{
    @SerializedName("package_type_id")
    @Expose
    var packageTypeId: String = ""

    @SerializedName("package_type_name")
    @Expose
    var packageTypeName: String = ""

    @SerializedName("package_type_icon")
    @Expose
    var packageTypeIcon: String = ""

    // This is null, not an empty list, when package_list is absent.
    @SerializedName("package_list")
    @Expose
    var packageList: ArrayList<PackageList>? = null

    var animate: Boolean = false
}
