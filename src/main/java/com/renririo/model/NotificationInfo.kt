/*
 * Carries a notification's content and navigation targets, filled from JSON through the
 * @SerializedName keys and writable to an Android Parcel. writeToParcel writes the nine properties
 * in one fixed order, the Parcel constructor reads them back in that same order, and CREATOR links
 * the two for the platform. Only notificationTitle is non-null.
 */
package com.renririo.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationInfo() : Parcelable
{
    @SerializedName("notification_type")
    @Expose
    var notificationType: String? = ""

    @SerializedName("notification_title")
    @Expose
    var notificationTitle: String = ""

    @SerializedName("notification_message")
    @Expose
    var notificationMessage: String? = ""

    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = ""

    @SerializedName("web_url")
    @Expose
    var webUrl: String? = ""

    @SerializedName("navigation_activity_name")
    @Expose
    var navigationActivityName: String? = ""

    @SerializedName("show_notification")
    @Expose
    var showNotification: String? = ""

    @SerializedName("navigation_intent_id")
    @Expose
    var navigationIntentId: String? = ""

    @SerializedName("navigation_intent_name")
    @Expose
    var navigationIntentName: String? = ""

    // CREATOR calls this constructor. Reads must keep the exact order of writeToParcel, because
    // Parcel values carry no names and any shift would put each string in the wrong property.
    constructor(parcel: Parcel) : this()
    {
        notificationType = parcel.readString()
        // The !! throws if this slot holds null. writeToParcel writes the non-null title here.
        notificationTitle = parcel.readString()!!
        notificationMessage = parcel.readString()
        imageUrl = parcel.readString()
        webUrl = parcel.readString()
        navigationActivityName = parcel.readString()
        showNotification = parcel.readString()
        navigationIntentId = parcel.readString()
        navigationIntentName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(notificationType)
        parcel.writeString(notificationTitle)
        parcel.writeString(notificationMessage)
        parcel.writeString(imageUrl)
        parcel.writeString(webUrl)
        parcel.writeString(navigationActivityName)
        parcel.writeString(showNotification)
        parcel.writeString(navigationIntentId)
        parcel.writeString(navigationIntentName)
    }

    // 0 means the parcel holds no file descriptors.
    override fun describeContents(): Int
    {
        return 0
    }

    // It is named CREATOR so the platform finds it as the class's static CREATOR field when
    // rebuilding instances.
    companion object CREATOR : Parcelable.Creator<NotificationInfo>
    {
        override fun createFromParcel(parcel: Parcel): NotificationInfo
        {
            return NotificationInfo(parcel)
        }

        override fun newArray(size: Int): Array<NotificationInfo?>
        {
            return arrayOfNulls(size)
        }
    }
}
