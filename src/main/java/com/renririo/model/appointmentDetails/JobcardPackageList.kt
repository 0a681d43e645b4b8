/*
 * Holds one package of a job card, filled by Gson from the JSON keys in the SerializedName
 * annotations and passed between Android components as a Parcelable. writeToParcel writes five
 * strings, and the Parcel constructor reads them back in the same order, so both lists must change
 * together. servicesActionList is not written, so a copy rebuilt from a parcel starts with an
 * empty list.
 */
package com.renririo.model.appointmentDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobcardPackageList() : Parcelable {

    /**
     * Each readString result is forced non-null. That holds for parcels made by writeToParcel,
     * because every written field is a non-null String.
     */
    constructor(parcel: Parcel) : this() {
        packageId            = parcel.readString()!!
        bookingPackageInfoId = parcel.readString()!!
        packageName          = parcel.readString()!!
        packageTotal         = parcel.readString()!!

        packageStatus        =  parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(packageId)
            writeString(bookingPackageInfoId)
            writeString(packageName)
            writeString(packageTotal)
            writeString(packageStatus)

        }
    }

    override fun describeContents() = 0

    @SerializedName("package_id")
    @Expose
    var packageId: String = ""

    @SerializedName("booking_package_info_id")
    @Expose
    var bookingPackageInfoId: String = ""

    @SerializedName("package_name")
    @Expose
    var packageName: String = ""

    @SerializedName("package_total")
    @Expose
    var packageTotal: String = ""

    /**
     * Unlike the other strings, this defaults to "0", which Gson keeps when the key is absent
     * because it builds the object through the no-argument constructor.
     */
    @SerializedName("package_status")
    @Expose
    var packageStatus : String =  "0"

    @SerializedName("services_action_list")
    @Expose
    var servicesActionList: ArrayList<ServicesActionList> =
        ArrayList()

    companion object CREATOR : Parcelable.Creator<JobcardPackageList> {
        override fun createFromParcel(parcel: Parcel): JobcardPackageList {
            return JobcardPackageList(parcel)
        }

        override fun newArray(size: Int): Array<JobcardPackageList?> {
            return arrayOfNulls(size)
        }
    }


}
