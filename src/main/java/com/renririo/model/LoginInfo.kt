/*
 * Holds the signed-in customer's details read from JSON, each property bound to a snake_case key
 * by @SerializedName. Every value, cart_total included, is a String that defaults to empty.
 */
package com.renririo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginInfo
{
    @SerializedName("user_id")
    @Expose
    var userId: String = ""

    @SerializedName("customer_name")
    @Expose
    var customerName: String = ""

    @SerializedName("customer_email")
    @Expose
    var customerEmail: String = ""

    @SerializedName("customer_phone_number")
    @Expose
    var customerPhoneNumber: String = ""

    @SerializedName("profile_photo")
    @Expose
    var customerProfilePhoto: String = ""

    @SerializedName("cart_total")
    @Expose
    var cartTotal: String = ""
}
