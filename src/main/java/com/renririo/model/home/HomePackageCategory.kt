/*
 * Holds one package category from the home payload, carrying the same id, name and icon keys that
 * CategoryPackageInfo also reads.
 */
package com.renririo.model.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomePackageCategory {

    @SerializedName("package_type_id")
    @Expose
    var packageTypeId : String = ""

    @SerializedName("package_type_name")
    @Expose
    var packageTypeName : String = ""

    @SerializedName("package_type_icon")
    @Expose
    var packageTypeIcon : String = ""
}
