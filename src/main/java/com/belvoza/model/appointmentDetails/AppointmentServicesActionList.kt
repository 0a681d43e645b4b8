/*
 * Gson model pairing a service name with its action text, nested in each appointment package's
 * action list.
 */
package com.belvoza.model.appointmentDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppointmentServicesActionList {
    @SerializedName("services_name")
    @Expose
    var servicesName: String? = null

    @SerializedName("services_action")
    @Expose
    var servicesAction: String? = null
}
