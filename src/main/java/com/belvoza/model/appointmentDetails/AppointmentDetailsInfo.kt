/*
 * Holds the details of one appointment as the server sends them in JSON and lets Android pass them
 * between components as a Parcelable. Gson fills the fields by matching each SerializedName key,
 * and keys absent from the JSON keep their defaults. The parcel path runs through writeToParcel
 * and the parcel constructor, which must handle the same fields in the same order. Only 38 of the
 * string fields take that path. The garage fields, totalAmount and the three lists are left out,
 * so a copy rebuilt from a parcel has them empty.
 */
package com.belvoza.model.appointmentDetails

import android.os.Parcel
import android.os.Parcelable
import com.renririo.model.appointmentDetails.JobcardPackageList
import com.renririo.model.appointmentDetails.PartsList
import com.renririo.model.appointmentDetails.ServicesList
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor gives the class a no-argument constructor. Gson can call it, so
 * every field starts as an empty string or an empty list before any JSON values are applied.
 */
class AppointmentDetailsInfo() : Parcelable {
    /**
     * The five garage fields are never written to a parcel, so they come back as empty strings
     * after a parcel round trip.
     */
    @SerializedName("garage_name")
    @Expose
    var garageName: String = ""

    @SerializedName("garage_phone_number")
    @Expose
    var garagePhoneNumber: String = ""

    @SerializedName("garage_address")
    @Expose
    var garageAddress: String = ""

    @SerializedName("garage_lat")
    @Expose
    var garageLat: String = ""

    /**
     * The JSON key is garage_lang but the property is garageLong. Renaming either side breaks the
     * match, and the field then stays empty.
     */
    @SerializedName("garage_lang")
    @Expose
    var garageLong: String = ""

    @SerializedName("customer_address")
    @Expose
    var customerAddress: String = ""

    /**
     * The amount stays as the raw JSON string. Any arithmetic on it needs parsing first, and an
     * empty string is what the caller gets when the key is missing.
     */
    @SerializedName("total_amount")
    @Expose
    var totalAmount: String = ""

    @SerializedName("address_type")
    @Expose
    var addressType: String = ""

    @SerializedName("delivery_lat")
    @Expose
    var deliveryLat: String = ""

    @SerializedName("delivery_long")
    @Expose
    var deliveryLong: String = ""

    @SerializedName("customer_name")
    @Expose
    var customerName: String = ""

    @SerializedName("customer_email")
    @Expose
    var customerEmail: String = ""

    @SerializedName("phone_number")
    @Expose
    var phoneNumber: String = ""

    @SerializedName("brand_name")
    @Expose
    var brandName: String = ""

    @SerializedName("model_name")
    @Expose
    var modelName: String = ""

    @SerializedName("vehicle_number")
    @Expose
    var vehicleNumber: String =""

    @SerializedName("vehicle_fule_type")
    @Expose
    var vehicleFuleType: String =""

    @SerializedName("fuel_type_id")
    @Expose
    var fuelTypeId: String =""

    @SerializedName("brand_id")
    @Expose
    var brandId: String = ""

    @SerializedName("model_id")
    @Expose
    var modelId: String = ""

    @SerializedName("vehicle_type")
    @Expose
    var vehicleType: String = ""

    @SerializedName("appointment_id")
    @Expose
    var appointmentId: String = ""

    @SerializedName("schedule_date")
    @Expose
    var scheduleDate: String = ""

    @SerializedName("requested_datetime")
    @Expose
    var requestedDateTime: String = ""

    @SerializedName("approved_datetime")
    @Expose
    var approvedDateTime: String = ""

    @SerializedName("pickup_datetime")
    @Expose
    var pickupDateTime: String = ""

    @SerializedName("doorstep_datetime")
    @Expose
    var doorstepDateTime: String = ""

    @SerializedName("vehicle_received_datetime")
    @Expose
    var vehicleReceivedDatetime: String = ""

    @SerializedName("job_created_datetime")
    @Expose
    var jobCreatedDatetime: String = ""

    @SerializedName("job_delivered_datetime")
    @Expose
    var jobDeliveredDatetime: String = ""

    @SerializedName("pickup_employee_id")
    @Expose
    var pickupEmployeeId: String = ""

    @SerializedName("pickup_employee_name")
    @Expose
    var pickupEmployeeName: String = ""

    @SerializedName("doorstep_employee_id")
    @Expose
    var doorstepEmployeeId: String = ""

    @SerializedName("doorstep_employee_name")
    @Expose
    var doorstepEmployeeName: String = ""

    @SerializedName("out_for_delivery_employee_id")
    @Expose
    var outForDeliveryEmployeeId: String = ""

    @SerializedName("out_for_delivery_employee_name")
    @Expose
    var outForDeliveryEmployeeName: String = ""

    @SerializedName("job_wip_datetime")
    @Expose
    var jobWipDatetime: String = ""

    @SerializedName("job_completed_datetime")
    @Expose
    var jobCompletedDatetime: String = ""

    @SerializedName("out_for_delivery_datetime")
    @Expose
    var outForDeliveryDatetime: String = ""

    @SerializedName("schedule_time")
    @Expose
    var scheduleTime: String = ""

    @SerializedName("appointment_status")
    @Expose
    var appointmentStatus: String = ""

    @SerializedName("customer_note")
    @Expose
    var customerNote: String = ""

    @SerializedName("jobcard_id")
    @Expose
    var jobcardId: String = ""

    @SerializedName("services_details")
    @Expose
    var servicesDetails: String = ""

    /**
     * All three lists are skipped by the parcel code. A parcelled copy has empty lists no matter
     * how many items the original held.
     */
    @SerializedName("package_list")
    @Expose
    var appointmentPackageList: ArrayList<JobcardPackageList> = ArrayList()

    @SerializedName("services_list")
    @Expose
    var servicesList: ArrayList<ServicesList> = ArrayList()

    @SerializedName("parts_list")
    @Expose
    var partsList: ArrayList<PartsList> = ArrayList()

    /**
     * Calling this() first sets every default. The reads below then overwrite only the parcelled
     * fields, in exactly the order writeToParcel wrote them. Swapping two lines here, but not
     * there, silently puts values in the wrong properties because a parcel has no field names.
     */
    constructor(parcel: Parcel) : this() {
        // The !! turns a null read into a NullPointerException. A null is read back only if a null
        // was written, for example when a property held null at write time.
        customerAddress = parcel.readString()!!
        addressType = parcel.readString()!!
        deliveryLat = parcel.readString()!!
        deliveryLong = parcel.readString()!!
        customerName = parcel.readString()!!
        customerEmail = parcel.readString()!!
        phoneNumber = parcel.readString()!!
        brandName = parcel.readString()!!
        modelName = parcel.readString()!!
        vehicleNumber = parcel.readString()!!
        vehicleFuleType = parcel.readString()!!
        fuelTypeId = parcel.readString()!!
        brandId = parcel.readString()!!
        modelId = parcel.readString()!!
        vehicleType = parcel.readString()!!
        appointmentId = parcel.readString()!!
        scheduleDate = parcel.readString()!!
        requestedDateTime = parcel.readString()!!
        approvedDateTime = parcel.readString()!!
        pickupDateTime = parcel.readString()!!
        doorstepDateTime = parcel.readString()!!
        vehicleReceivedDatetime = parcel.readString()!!
        jobCreatedDatetime = parcel.readString()!!
        jobDeliveredDatetime = parcel.readString()!!
        pickupEmployeeId = parcel.readString()!!
        pickupEmployeeName = parcel.readString()!!
        doorstepEmployeeId = parcel.readString()!!
        doorstepEmployeeName = parcel.readString()!!
        outForDeliveryEmployeeId = parcel.readString()!!
        outForDeliveryEmployeeName = parcel.readString()!!
        jobWipDatetime = parcel.readString()!!
        jobCompletedDatetime = parcel.readString()!!
        outForDeliveryDatetime = parcel.readString()!!
        scheduleTime = parcel.readString()!!
        appointmentStatus = parcel.readString()!!
        customerNote = parcel.readString()!!
        jobcardId = parcel.readString()!!
        servicesDetails = parcel.readString()!!
    }

    /**
     * Each property is written as one string, in the order the parcel constructor reads them back.
     * A new field must be added at the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerAddress)
        parcel.writeString(addressType)
        parcel.writeString(deliveryLat)
        parcel.writeString(deliveryLong)
        parcel.writeString(customerName)
        parcel.writeString(customerEmail)
        parcel.writeString(phoneNumber)
        parcel.writeString(brandName)
        parcel.writeString(modelName)
        parcel.writeString(vehicleNumber)
        parcel.writeString(vehicleFuleType)
        parcel.writeString(fuelTypeId)
        parcel.writeString(brandId)
        parcel.writeString(modelId)
        parcel.writeString(vehicleType)
        parcel.writeString(appointmentId)
        parcel.writeString(scheduleDate)
        parcel.writeString(requestedDateTime)
        parcel.writeString(approvedDateTime)
        parcel.writeString(pickupDateTime)
        parcel.writeString(doorstepDateTime)
        parcel.writeString(vehicleReceivedDatetime)
        parcel.writeString(jobCreatedDatetime)
        parcel.writeString(jobDeliveredDatetime)
        parcel.writeString(pickupEmployeeId)
        parcel.writeString(pickupEmployeeName)
        parcel.writeString(doorstepEmployeeId)
        parcel.writeString(doorstepEmployeeName)
        parcel.writeString(outForDeliveryEmployeeId)
        parcel.writeString(outForDeliveryEmployeeName)
        parcel.writeString(jobWipDatetime)
        parcel.writeString(jobCompletedDatetime)
        parcel.writeString(outForDeliveryDatetime)
        parcel.writeString(scheduleTime)
        parcel.writeString(appointmentStatus)
        parcel.writeString(customerNote)
        parcel.writeString(jobcardId)
        // servicesDetails is the last value written, so it must stay the last value read in the
        // parcel constructor.
        parcel.writeString(servicesDetails)
    }

    /**
     * Returning 0 says the parcel carries no file descriptors, which holds because only strings
     * are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AppointmentDetailsInfo> {
        /**
         * Rebuilding goes through the parcel constructor, so the fields that are not parcelled
         * come back at their defaults.
         */
        override fun createFromParcel(parcel: Parcel): AppointmentDetailsInfo {
            return AppointmentDetailsInfo(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null. The parcel machinery fills
         * the slots one by one when it reads a parcelled array.
         */
        override fun newArray(size: Int): Array<AppointmentDetailsInfo?> {
            return arrayOfNulls(size)
        }
    }


}
