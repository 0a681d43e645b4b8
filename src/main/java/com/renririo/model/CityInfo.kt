/*
 * Gson-mapped city record of names and an icon value, all strings that default to empty.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CityInfo {
    @SerializedName("city_name")
    @Expose
    var cityName: String = ""

    @SerializedName("state_name")
    @Expose
    var stateName: String = ""

    @SerializedName("icon")
    @Expose
    var icon: String = ""
}
