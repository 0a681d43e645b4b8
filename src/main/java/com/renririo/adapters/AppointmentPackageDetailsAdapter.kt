/*
 * Shows job card packages, each with its name, a rupee-formatted total and a nested list of
 * service actions drawn by PackageActionListAdapter. Progress changes travel upward. A nested
 * adapter reports its package position and updated action list to the shared
 * mPackageActionProgressListener, which writes that list back into mServicePackageInfo. It then
 * hands the whole package list to mPackageProgressListener. isEditable is passed unchanged to
 * every nested adapter.
 */
package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renririo.R
import com.renririo.helper.setVertical
import com.renririo.interfaces.PackageActionProgressListener
import com.renririo.interfaces.PackageProgressListener
import com.renririo.model.appointmentDetails.JobcardPackageList
import com.renririo.model.appointmentDetails.ServicesActionList
import java.util.ArrayList

class AppointmentPackageDetailsAdapter(private val mContext: Context?, private val mServicePackageInfo: ArrayList<JobcardPackageList>, private val isEditable: Boolean,
    private var mPackageProgressListener: PackageProgressListener
) : RecyclerView.Adapter<AppointmentPackageDetailsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentPackageDetailsViewHolder {
        val mView: View =
            LayoutInflater.from(mContext).inflate(R.layout.view_jobcard_details_package, parent, false)
        return AppointmentPackageDetailsViewHolder(mView)
    }

/**
 * A single listener is shared by all nested adapters, so the pos argument, which is the position
 * handed to that adapter at bind time, decides which package's action list gets replaced.
 */
private  val  mPackageActionProgressListener=object :PackageActionProgressListener{
    override fun onProgressChanges(pos: Int, servicesActionList: ArrayList<ServicesActionList>) {
        mServicePackageInfo[pos].servicesActionList = servicesActionList
        mPackageProgressListener.onProgressChanges(mServicePackageInfo)
    }

}
    override fun onBindViewHolder(holder: AppointmentPackageDetailsViewHolder, position: Int) {
        val jobcardPackageList = mServicePackageInfo[position]
        holder.txtPackageName.text = jobcardPackageList.packageName
        // mContext!! throws if the adapter was built with a null context; the total is inserted
        // into format_currency after the "₹" symbol.
        holder.txtTotal.text=mContext!!.getString(R.string.format_currency, "₹", jobcardPackageList.packageTotal)
        // The nested list is set up and given a new PackageActionListAdapter on every bind, which
        // replaces the adapter left from a recycled row.
        setVertical(mContext, holder.rvActionList, false)
        holder.rvActionList.adapter =
            PackageActionListAdapter(mContext,
                jobcardPackageList.servicesActionList, isEditable,mPackageActionProgressListener, position)


        // Hides the bottom divider only on the last row: with 3 packages, position 2 gives 3 - 2 =
        // 1, so it is GONE.
        if (mServicePackageInfo.size - position == 1) {
            holder.vBottom.visibility = View.GONE
        } else {
            holder.vBottom.visibility = View.VISIBLE

        }
    }

    override fun getItemCount(): Int {
        return mServicePackageInfo.size
    }
}
