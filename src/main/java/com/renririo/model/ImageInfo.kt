/*
 * Gson wrapper for a single profile_photo string, which is empty when the key is absent.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageInfo {
    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String = ""
}
