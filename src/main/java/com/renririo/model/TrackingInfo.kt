/*
 * Holds one order tracking step from JSON: order_status, title, and a date_time kept as an
 * unparsed String.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrackingInfo
{
    @SerializedName("order_status")
    @Expose
    var orderStatus: String = ""

    @SerializedName("date_time")
    @Expose
    var dateTime: String = ""

    @SerializedName("title")
    @Expose
    var title: String = ""
}
