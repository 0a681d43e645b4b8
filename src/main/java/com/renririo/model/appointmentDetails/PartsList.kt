/*
 * Plain Gson model for one part on an appointment. Every field is a nullable string, so a key
 * absent from the JSON leaves null and readers must check before use.
 */
package com.renririo.model.appointmentDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PartsList {
    @SerializedName("vehicle_ptr_list_id")
    @Expose
    var vehiclePtrListId: String? = null


    @SerializedName("inventory_stock_id")
    @Expose
    var inventoryStockId: String? = null

    @SerializedName("product_name")
    @Expose
    var productName: String? = null

    @SerializedName("part_qty")
    @Expose
    var partQty: String? = null

    @SerializedName("part_total")
    @Expose
    var partTotal: String? = null

    @SerializedName("part_status")
    @Expose
    var partStatus: String? = null
}
