/*
 * One service name and its action text, an element of PackageDetailsInfo's
 * packageServicesActionList.
 */
package com.renririo.model.packageDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PackageServicesActionList {
    @SerializedName("services_name")@Expose
    var servicesName : String = ""

    @SerializedName("services_action")@Expose
    var servicesAction : String = ""
}
