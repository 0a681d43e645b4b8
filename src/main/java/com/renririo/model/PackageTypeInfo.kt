/*
 * Holds only a package type's id, name and icon. These are the same three JSON keys
 * PackageListInfo uses, without its package list.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PackageTypeInfo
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
}
