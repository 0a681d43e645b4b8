/*
 * Shows the parts of a job card as rows, each with a name and quantity, a formatted total and a
 * progress checkbox. Ticking or unticking a box writes partStatus into that part inside the shared
 * list, and then passes the whole list to the listener. The caller therefore always sees every
 * part's current state. isEditable and showSelection are fixed for the adapter: the first decides
 * whether the box can be changed, the second whether it is shown.
 */
package com.belvoza.adapters.jobcardDetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R
import com.renririo.interfaces.PartProgressListener
import com.renririo.model.appointmentDetails.PartsList

import java.util.ArrayList

class JobcardDetailsPartsAdapter(
    private val context: Context?,
    private val mSparePartsListInfo: ArrayList<PartsList>,
    private val isEditable: Boolean,
    private var mPartProgressListener: PartProgressListener,
    private val showSelection: Boolean
) :
    RecyclerView.Adapter<DetailsAddedPartViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsAddedPartViewHolder {
        return DetailsAddedPartViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.view_jobcard_details_parts, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DetailsAddedPartViewHolder, position: Int) {
        val sparePartsListInfo = mSparePartsListInfo[position]
        // The name and quantity are joined into one label, so a name "Filter" with partQty 2 shows
        // as "Filter (2)".
        holder.txtPartsName.text =
            sparePartsListInfo.productName + " (" + sparePartsListInfo.partQty + ")"
        holder.txtTotal.text = context!!.getString(
            R.string.format_currency,
            "\u20b9",
            sparePartsListInfo.partTotal
        )
        // Only partStatus "1" shows as ticked; any other value, including null, shows unticked.
        // A recycled row still holds the listener of its earlier part, so it is cleared first.
        holder.cbChecked.setOnCheckedChangeListener(null)
        holder.cbChecked.isChecked = sparePartsListInfo.partStatus == "1"
        holder.cbChecked.isEnabled = isEditable
        if (showSelection) {
            holder.cbChecked.visibility = View.VISIBLE
        } else {
            holder.cbChecked.visibility = View.GONE
        }
        // This listener is attached only after isChecked has been set above, so restoring the
        // saved state during a bind never reaches the listener.
        holder.cbChecked.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sparePartsListInfo.partStatus = "1"
            } else {
                sparePartsListInfo.partStatus = "0"
            }
            mPartProgressListener.onProgressChanges(mSparePartsListInfo)
        }
        // Size minus position is 1 only for the last row. With 3 parts, position 2 gives 1 and
        // hides the view, while positions 0 and 1 show it.
        if (mSparePartsListInfo.size - position == 1) {
            holder.vBottom.visibility = View.GONE
        } else {
            holder.vBottom.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mSparePartsListInfo.size
    }

}
