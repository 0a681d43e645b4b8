/*
 * Holds one model entry inside a brand's "model_list", read by Gson from the JSON keys "model_id",
 * "model_name" and "view_type".
 */
package com.renririo.model.brands

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelInfo {

    @SerializedName("model_id")
    @Expose
    var modelId :String = ""

    @SerializedName("model_name")
    @Expose
    var modelName : String= ""

    @SerializedName("view_type")
    @Expose
    var viewType : Int = 0

    var isSelected : Boolean = false
}
