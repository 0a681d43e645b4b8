/*
 * Gson-mapped pair that reuses the n and s keys, with both properties defaulting to empty strings.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CurrencyInfo {
    @SerializedName("n")
    @Expose
    var countryName: String = ""

    @SerializedName("s")
    @Expose
    var countrySymbol: String = ""
}
