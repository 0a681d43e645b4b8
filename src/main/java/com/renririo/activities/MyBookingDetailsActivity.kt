/*
 * Shows one booking's details, loaded from the backend by the order id passed in the launching
 * intent, and lets the user contact or navigate to the garage. onCreate sets up the three lists
 * and wires the click and pull-to-refresh handlers, then starts apiGetAppointmentDetails; each
 * refresh does the same request. A successful response is kept in appointmentDetailsInfo and
 * serviceStatus, fills the text views and list adapters, and ends with setServiceStatusData, which
 * redraws the step layout and progress colours. The click handlers read the stored response and
 * serviceStatus, so contact actions do nothing until a response has arrived and the status is past
 * "Requested" and "Job Assigned".
 */
package com.renririo.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.adapters.AppointmentPackageDetailsAdapter
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setRoundedDrawable
import com.renririo.helper.setShadow
import com.renririo.helper.setVertical
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.interfaces.PackageProgressListener
import com.renririo.interfaces.PartProgressListener
import com.renririo.interfaces.ServiceProgressListener
import com.renririo.model.appointmentDetails.JobcardPackageList
import com.renririo.model.appointmentDetails.PartsList
import com.renririo.model.appointmentDetails.ServicesList
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback
import com.belvoza.adapters.jobcardDetails.JobcardDetailsPartsAdapter
import com.belvoza.adapters.jobcardDetails.JobcardDetailsServiceAdapter
import com.belvoza.model.appointmentDetails.AppointmentDetailsInfo

import kotlinx.android.synthetic.main.activity_my_booking_details.*

import java.net.URLEncoder
import java.util.ArrayList

/**
 * Handles all header and contact clicks itself through the View.OnClickListener it implements;
 * onCreate registers this activity on each clickable view.
 */
class MyBookingDetailsActivity : CustomActivity(), View.OnClickListener {
    /**
     * Set to this activity in onCreate before any helper or request runs, and read with !! in
     * callbacks and colour lookups afterwards.
     */
    private var mContext: Context? = null
    /**
     * Last successful response, or null before the first one arrives; the click handlers and
     * setServiceStatusData dereference it with !!.
     */
    private var appointmentDetailsInfo: AppointmentDetailsInfo? = null
    private var appointmentId: String = ""
    /**
     * Copy of the response's appointmentStatus; compared by exact string in onClick and
     * setServiceStatusData, so a status with other spelling or case falls through to their default
     * branches.
     */
    private var serviceStatus: String = ""
    /**
     * Passed to the package adapter on every load; nothing in this class assigns it, so it stays
     * false.
     */
    private var editPackageProgress: Boolean = false
    /**
     * Replaced by each response and again whenever the parts adapter reports a change through
     * mPartsProgressListener.
     */
    private var mJobcardPartsList: ArrayList<PartsList> = arrayListOf()
    private var mJobcardServicesList: ArrayList<ServicesList> = arrayListOf()

    /**
     * mContext must be assigned before setVertical and the first request, since both take it as
     * their context.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_booking_details)
        mContext = this
        setVertical(mContext, rvPackageList, false)
        setVertical(mContext, rvPartsList, false)
        setVertical(mContext, rvServiceList, false)
        apiGetAppointmentDetails()
        // Pull-to-refresh repeats the same request; the response handler rebuilds every adapter
        // and view, so repeated refreshes replace the shown data rather than adding to it.
        swipeRefreshLayout.setOnRefreshListener {
            apiGetAppointmentDetails()
        }
        imgBack.setOnClickListener(this)
        llCall.setOnClickListener(this)
        llSMS.setOnClickListener(this)
        llWhatsapp.setOnClickListener(this)
        llNavigate.setOnClickListener(this)
        setShadow(llHeader)
    }

    //region apiGetAppointmentDetails
    private fun apiGetAppointmentDetails() {
        // The progress dialog and the refresh spinner are both shown here, and both are cleared in
        // onSuccess and onFail, so each request ends with neither visible.
        showProgress(mContext)
        swipeRefreshLayout.isRefreshing = true
        // Requests details for the "ORDER_ID" intent extra and the workspace id stored under
        // "WORKSHOP_ID"; the !! throws if the activity was started without that extra.
        RetrofitBuilder
                .getInstance()
                .getRetrofit(mContext)
                .requestToGetAppointmentDetails(intent.getStringExtra("ORDER_ID")!!,
                        SP.get(mContext, "WORKSHOP_ID")
                        , "YOUR_ACCESS_TOKEN")
                .enqueue(object : RetrofitCallback<AppointmentDetailsInfo>(mContext!!) {
                    // Runs for a successful body; every field is written straight into the views,
                    // so each string field used with trim must be non-null in the response.
                    override fun onSuccess(body: AppointmentDetailsInfo) {
                        dismissProgress()
                        swipeRefreshLayout.isRefreshing = false
                        appointmentDetailsInfo = body
                        mJobcardServicesList = body.servicesList
                        mJobcardPartsList = body.partsList
                        appointmentId = appointmentDetailsInfo!!.appointmentId
                        // The same two statuses that disable the contact buttons also hide the
                        // garage name and address; any other status shows them, refreshing their
                        // text each time.
                        if ((body.appointmentStatus == "Requested") || (body.appointmentStatus == "Job Assigned")) {
                            txtAddress.visibility = View.GONE
                            txtGarageName.visibility = View.GONE
                        } else {
                            txtGarageName.visibility = View.VISIBLE
                            txtAddress.visibility = View.VISIBLE
                            txtAddress.text = appointmentDetailsInfo!!.garageAddress
                            txtGarageName.text = appointmentDetailsInfo!!.garageName
                        }
                        // Stored before setServiceStatusData runs at the end of this method, which
                        // reads it to choose the progress colours.
                        serviceStatus = body.appointmentStatus
                        txtAppointmentNumber.text = "GO ${body.appointmentId}"
                        txtTotal.text = "\u20b9 ${body.totalAmount}"
                        txtStatus.text = body.appointmentStatus
                        txtServiceType.text = body.servicesDetails
                        txtCustomerName.text = body.customerName
                        txtVehicleNumber.text = body.vehicleNumber
                        txtVehicleDescription.text = "${body.brandName} ${getString(R.string.dash)} ${body.modelName}"
                        // Date strings are trimmed before display; an empty date comes out as an
                        // empty line, and the labelled ones still show their prefix.
                        txtScheduleDate.text = "Estimated Time: ${body.requestedDateTime.trim()}"
                        txtDateApprove.text = body.approvedDateTime.trim()
                        txtDatePickup.text = body.pickupDateTime.trim()
                        txtDateDoorstep.text = body.doorstepDateTime.trim()
                        txtDateVehicleReceived.text = body.vehicleReceivedDatetime.trim()
                        txtDateJobCreated.text = body.jobCreatedDatetime.trim()
                        txtDateJobWIP.text = body.jobWipDatetime.trim()
                        txtDateJobCompleted.text = body.jobCompletedDatetime.trim()
                        txtDateOutForDelivery.text = body.outForDeliveryDatetime.trim()
                        txtDateVehicleDelivered.text = body.jobDeliveredDatetime.trim()
                        txtPickupEmployee.text = "Driver Assigned: ${body.pickupEmployeeName.trim()}"
                        txtDoorStepEmployee.text = "Mechanic Assigned: ${body.doorstepEmployeeName.trim()}"
                        txtDeliveryEmployee.text = "Driver Assigned: ${body.outForDeliveryEmployeeName.trim()}"
                        // Takes the first letter of the trimmed customer name, upper-cased: "
                        // asha " trims to "asha", substring(0, 1) gives "a" and the view shows
                        // "A". An empty or all-blank name makes substring throw.
                        txtInitial.text = body.customerName.trim().substring(0, 1).toUpperCase()
                        // The background is built from the letter just set, so it must follow the
                        // line above.
                        txtInitial.setBackground(setRoundedDrawable(mContext, txtInitial.text.toString()))
                        // A new package adapter is created on every load, with the current
                        // editPackageProgress flag and mPackageProgressListener.
                        rvPackageList.adapter = AppointmentPackageDetailsAdapter(mContext, body.appointmentPackageList, editPackageProgress, mPackageProgressListener)
                        // The services card is shown only when the response has services;
                        // otherwise it is hidden and the old adapter stays attached but out of
                        // sight.
                        if (mJobcardServicesList.isNotEmpty()) {
                            cvServices.visibility = View.VISIBLE
                            // The adapter gets the same list object held in mJobcardServicesList,
                            // and reports later changes through mServiceProgressListener, which
                            // replaces that field.
                            rvServiceList.adapter = JobcardDetailsServiceAdapter(mContext, mJobcardServicesList, false, mServiceProgressListener, true)
                        } else cvServices.visibility = View.GONE

                        // Same rule as the services card: an empty parts list hides cvParts
                        // instead of showing an empty list.
                        if (mJobcardPartsList.isNotEmpty()) {
                            cvParts.visibility = View.VISIBLE
                            rvPartsList.adapter = JobcardDetailsPartsAdapter(mContext, mJobcardPartsList, false, mPartsProgressListener, true)
                        } else cvParts.visibility = View.GONE
                        // Must run after serviceStatus and appointmentDetailsInfo are set above,
                        // since it reads both.
                        setServiceStatusData()
                    }

                    // On failure the views keep what the previous successful load showed, or stay
                    // empty on the first load, and a warning dialog shows the message.
                    override fun onFail(message: String) {
                        dismissProgress()
                        swipeRefreshLayout.isRefreshing = false
                        errorDialog(mContext, getString(R.string.warning), message)
                    }
                })
    }
    //endregion

    //region onClickListener
    override fun onClick(v: View?) {
        // Dispatch compares the clicked view against each registered view by equality; every
        // branch vibrates first, even when the action is then skipped.
        when (v) {
            imgBack -> {
                vibrate(mContext)
                onBackPressed()
            }
            llCall -> {
                vibrate(mContext)
                // Before a garage is known ("Requested" or "Job Assigned") the empty branch makes
                // this button only vibrate; the same guard is used for SMS, WhatsApp and
                // navigation.
                if ((serviceStatus == "Requested") || (serviceStatus == "Job Assigned")) {
                } else {
                    // ACTION_DIAL opens the dialer with the garage number filled in but places no
                    // call, so no call permission is needed.
                    val i = Intent(Intent.ACTION_DIAL,
                            Uri.fromParts("tel", appointmentDetailsInfo!!.garagePhoneNumber, null))
                    startActivity(i)
                }
            }
            llSMS -> {
                vibrate(mContext)
                if ((serviceStatus == "Requested") || (serviceStatus == "Job Assigned")) {
                } else {
                    // An "sms" URI with ACTION_VIEW opens a messaging app addressed to the garage
                    // number with an empty body.
                    val i = Intent(Intent.ACTION_VIEW,
                            Uri.fromParts("sms", appointmentDetailsInfo!!.garagePhoneNumber, null))
                    startActivity(i)
                }
            }
            llWhatsapp -> {
                vibrate(mContext)
                if ((serviceStatus == "Requested") || (serviceStatus == "Job Assigned")) {
                } else {
                    // Also skipped when the garage number is empty, since the link would then hold
                    // only the country code.
                    if (appointmentDetailsInfo!!.garagePhoneNumber.isNotEmpty()) {
                        val messageText: String =
                                getString(R.string.hello_mr_mrs) + " " + appointmentDetailsInfo!!.garageName
                        val intent = Intent(Intent.ACTION_VIEW)
                        try {
                            // The phone part joins the stored "WORKSHOP_COUNTRY_CODE" and the
                            // garage number with no separator, and the greeting is URL-encoded as
                            // UTF-8, so a garage named "Auto Hub" appears in the text parameter as
                            // "Auto+Hub".
                            val url =
                                    "https://api.whatsapp.com/send?phone=" + SP.get(mContext, "WORKSHOP_COUNTRY_CODE") + appointmentDetailsInfo!!.garagePhoneNumber + "&text=" + URLEncoder.encode(
                                            messageText, "UTF-8")
                            // Limits the intent to that one app package, so the link is never
                            // handed to a browser.
                            intent.setPackage("com.whatsapp")
                            intent.data = Uri.parse(url)
                            // When that app is not installed, resolveActivity returns null and the
                            // click does nothing further, with no message to the user.
                            if (intent.resolveActivity(packageManager) != null) {
                                mContext!!.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            // Any exception from encoding or starting the activity is only
                            // printed, so a failure here leaves the screen unchanged.
                            e.printStackTrace()
                        }
                    }
                }
            }
            llNavigate -> {
                vibrate(mContext)
                if ((serviceStatus == "Requested") || (serviceStatus == "Job Assigned")) {
                } else {
                    // Builds a maps URL whose daddr parameter is "latitude,longitude" taken from
                    // the response, for example "12.97,77.59", and opens it with ACTION_VIEW so
                    // any app that handles the URL can show directions.
                    val gmmIntentUri =
                            Uri.parse("http://maps.google.com/maps?daddr=${appointmentDetailsInfo!!.garageLat},${appointmentDetailsInfo!!.garageLong}")
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    startActivity(mapIntent)
                }
            }
        }
    }
    //endregion

    private val mServiceProgressListener = object : ServiceProgressListener {
        // Called by the services adapter with its current list; keeping it here means the field
        // follows edits made inside the adapter between loads.
        override fun onProgressChanges(jobcardServicesList: ArrayList<ServicesList>) {
            mJobcardServicesList = jobcardServicesList
        }
    }

    private val mPartsProgressListener = object : PartProgressListener {
        // Same as the services listener, for the parts adapter's list.
        override fun onProgressChanges(jobcardPartsList: ArrayList<PartsList>) {
            mJobcardPartsList = jobcardPartsList
        }
    }

    private val mPackageProgressListener = object : PackageProgressListener {
        override fun onProgressChanges(jobcardPackageList: ArrayList<JobcardPackageList>) {
        }
    }

    /**
     * First chooses which optional step rows are visible from the service type, then recolours the
     * progress views from serviceStatus. Expects appointmentDetailsInfo to be set, so it is only
     * called from onSuccess.
     */
    private fun setServiceStatusData() {
        when (appointmentDetailsInfo!!.servicesDetails) {
            "Pickup vehicle from my address" -> {
                llReadyToPickup.visibility = View.VISIBLE
                llReadyToDeliver.visibility = View.VISIBLE
                llAssignMechanic.visibility = View.GONE
            }
            "Doorstep Service" -> {
                llAssignMechanic.visibility = View.VISIBLE
                llReadyToPickup.visibility = View.GONE
                llReadyToDeliver.visibility = View.GONE
            }
            else -> {
                llReadyToPickup.visibility = View.GONE
                llAssignMechanic.visibility = View.GONE
                llReadyToDeliver.visibility = View.GONE
            }
        }
        // Resets every progress view to the background colour before colouring, so a refresh that
        // returns an earlier status does not leave later steps green from the previous load.
        setServiceStatusProgressNone()
        // Each later status turns a longer prefix of the ordered views green, and the rest keep
        // the reset colour: "Ready to Pickup" colours three views (v11, v12, v21), "Job Completed"
        // thirteen. "Requested" and "Job Assigned" leave everything at the reset colour.
        when (serviceStatus) {
            "Requested" -> {
            }
            "Job Assigned" -> {
            }
            "Approved" -> {
                // "Approved" colours only v11; the nested when has no branch that adds anything
                // for either service type.
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                when (appointmentDetailsInfo!!.servicesDetails) {
                    "Pickup vehicle from my address" -> {
                    }
                    "Doorstep Service" -> {
                    }
                }
            }
            "Ready to Pickup" -> {
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
            }
            "Vehicle Received" -> {
                // "Vehicle Received" colours seven views, through v41.
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v22.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v31.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v32.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v41.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
            }
            "Mechanic Assigned" -> {
                // "Mechanic Assigned" colours five views, v11 through v31.
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v22.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v31.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
            }
            "Job Created" -> {
                // "Job Created" colours nine views, through v51.
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v22.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v31.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v32.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v41.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v42.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v51.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
            }
            "Job WIP" -> {
                // "Job WIP" colours eleven views, through v61.
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v22.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v31.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v32.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v41.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v42.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v51.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v52.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v61.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
            }
            "Job Completed" -> {
                // This nested when changes nothing, so "Job Completed" colours the same thirteen
                // views, through v71, for every service type.
                when (appointmentDetailsInfo!!.servicesDetails) {
                    "Pickup vehicle from my address" -> {
                    }
                }
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v22.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v31.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v32.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v41.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v42.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v51.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v52.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v61.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v62.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v71.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
            }
            "Out for Delivery" -> {
                // "Out for Delivery" colours fifteen views, through v81.
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v22.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v31.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v32.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v41.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v42.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v51.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v52.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v61.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v62.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v71.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v72.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v81.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
            }
            else -> {
                // Any status not listed above, including any later status and any unexpected
                // spelling, colours all seventeen progress views green.
                v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v22.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v31.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v32.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v41.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v42.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v51.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v52.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v61.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v62.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v71.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v72.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v81.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v82.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
                v9.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreen))
            }
        }
    }

    /**
     * Sets the same seventeen views used above to the background colour; any new progress view
     * must be added here as well as to the status branches, or it keeps its old colour across
     * refreshes.
     */
    private fun setServiceStatusProgressNone() {
        v11.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v12.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v21.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v22.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v31.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v32.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v41.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v42.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v51.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v52.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v61.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v62.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v71.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v72.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v81.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v82.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
        v9.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorBackground))
    }

    /**
     * Every way back through this method, the back button or imgBack, finishes with RESULT_OK and
     * an empty intent, so a caller that started this screen for a result always gets OK.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Only forwards to the superclass; this activity starts no activity for a result, so nothing
     * here handles the returned data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
