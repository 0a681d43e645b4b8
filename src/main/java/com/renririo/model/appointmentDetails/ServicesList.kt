/*
 * Plain Gson model for one service line on an appointment. All fields are nullable strings,
 * including quantity and total, so null means the JSON lacked the key, and numbers must be parsed
 * by the reader.
 */
package com.renririo.model.appointmentDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ServicesList {
    @SerializedName("services_id")
    @Expose
    var servicesId: String? = null

    @SerializedName("vehical_repair_list_id")
    @Expose
    var vehicalRepairListId: String? = null

    @SerializedName("services_name")
    @Expose
    var servicesName: String? = null

    @SerializedName("services_qty")
    @Expose
    var servicesQty: String? = null

    @SerializedName("services_total")
    @Expose
    var servicesTotal: String? = null

    @SerializedName("service_status")
    @Expose
    var serviceStatus: String? = null

    @SerializedName("employee_name")
    @Expose
    var employeeName: String? = null
}
