/*
 * Gson-mapped country record whose single-letter JSON keys n, c and s bind to longer property
 * names.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryListInfo {
    @SerializedName("n")
    @Expose
    var countryName: String = ""

    @SerializedName("c")
    @Expose
    var countryCode: String = ""

    @SerializedName("s")
    @Expose
    var countrySymbol: String = ""
}
