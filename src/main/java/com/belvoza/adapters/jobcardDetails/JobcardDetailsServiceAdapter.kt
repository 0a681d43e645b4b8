/*
 * Shows the services of a job card as rows, each with a name and quantity, an optional mechanic
 * name, a formatted total and a completion checkbox. Binding fills a recycled row from one entry.
 * Toggling the box rewrites that entry's serviceStatus in the shared list to one of two fixed
 * texts, and then hands the whole list to the listener. isEditable decides whether the box accepts
 * taps, and showSelection decides whether it appears at all.
 */
package com.belvoza.adapters.jobcardDetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R
import com.renririo.interfaces.ServiceProgressListener
import com.renririo.model.appointmentDetails.ServicesList

import java.util.ArrayList

class JobcardDetailsServiceAdapter(
    private val context: Context?,
    private val mServiceListInfo: ArrayList<ServicesList>,
    private val isEditable: Boolean,
    private var mServiceProgressListener: ServiceProgressListener,
    private val showSelection: Boolean
) :
    RecyclerView.Adapter<DetailsAddedServiceViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailsAddedServiceViewHolder {
        return DetailsAddedServiceViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.view_jobcard_details_services, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DetailsAddedServiceViewHolder, position: Int) {
        val serviceListInfo = mServiceListInfo[position]
        holder.txtServiceName.text =
            serviceListInfo.servicesName + " (" + serviceListInfo.servicesQty + ")"
        // The mechanic line is shown only when an employee name is present. An empty name hides
        // the line instead of leaving it blank.
        if (serviceListInfo.employeeName!!.isNotEmpty()) {
            holder.txtMechanicName.visibility = View.VISIBLE
            holder.txtMechanicName.text = serviceListInfo.employeeName
        } else {
            holder.txtMechanicName.visibility = View.GONE
        }
        holder.txtTotal.text = context!!.getString(
            R.string.format_currency,
            "\u20b9",
            serviceListInfo.servicesTotal
        )
        // Only the exact text "Service Completed" shows as ticked; every other status shows
        // unticked. A recycled row still holds the listener of its earlier service, so it is
        // cleared first.
        holder.cbChecked.setOnCheckedChangeListener(null)
        holder.cbChecked.isChecked =
            serviceListInfo.serviceStatus == "Service Completed"
        holder.cbChecked.isEnabled = isEditable
        if (showSelection) {
            holder.cbChecked.visibility = View.VISIBLE
        } else {
            holder.cbChecked.visibility = View.GONE
        }
        // This listener is set after isChecked, so the bind itself reports no change. Unticking
        // always stores "Service Created", which replaces whatever other status the entry held
        // before.
        holder.cbChecked.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                serviceListInfo.serviceStatus = "Service Completed"
            } else {
                serviceListInfo.serviceStatus = "Service Created"
            }
            mServiceProgressListener.onProgressChanges(mServiceListInfo)
        }
        // The view is hidden only on the last row. With size 4, position 3 gives 1; every earlier
        // position gives a larger number.
        if (mServiceListInfo.size - position == 1) {
            holder.vBottom.visibility = View.GONE
        } else {
            holder.vBottom.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mServiceListInfo.size
    }

}
