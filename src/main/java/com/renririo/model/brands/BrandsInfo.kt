/*
 * Holds one brand parsed by Gson from JSON, with its models nested under "model_list".
 */
package com.renririo.model.brands

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrandsInfo {

    @SerializedName("brand_id")
    @Expose
    var brandId: String = ""

    @SerializedName("brand_name")
    @Expose
    var brandName: String = ""

    @SerializedName("model_list")
    @Expose
    var modelInfo: ArrayList<ModelInfo>? = null

    var isSelected : Boolean = false

    var isOpen : Boolean = false
}
