/*
 * Holds one service action within a job card package, filled by Gson and carried across Android
 * components as a Parcelable. The four strings are written and read in one fixed order, so a new
 * field must go at the same position in both methods.
 */
package com.renririo.model.appointmentDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ServicesActionList() : Parcelable {

    /**
     * Forces each read to non-null, which holds because writeToParcel only writes non-null String
     * properties.
     */
    constructor(parcel: Parcel) : this() {
        jobcardPackageServiceActionId = parcel.readString()!!
        servicesName                  = parcel.readString()!!
        servicesAction                = parcel.readString()!!
        progress                      = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(jobcardPackageServiceActionId)
            writeString(servicesName)
            writeString(servicesAction)
            writeString(progress)

        }
    }

    override fun describeContents() = 0

    @SerializedName("jobcard_package_service_action_id")
    @Expose
    var jobcardPackageServiceActionId: String = ""

    @SerializedName("services_name")
    @Expose
    var servicesName: String = ""

    @SerializedName("services_action")
    @Expose
    var servicesAction: String = ""

    @SerializedName("progress")
    @Expose
    var progress: String = ""

    /**
     * It is named CREATOR so that Kotlin emits the static CREATOR field that Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<ServicesActionList> {
        override fun createFromParcel(parcel: Parcel): ServicesActionList {
            return ServicesActionList(parcel)
        }

        override fun newArray(size: Int): Array<ServicesActionList?> {
            return arrayOfNulls(size)
        }
    }


}
