/*
 * Lists service actions as rows with a checkbox, where an item's progress string "1" means checked
 * and any other value means unchecked. Toggling a box writes "1" or "0" back into that same item
 * and hands the whole list to the listener, so the caller sees the updated progress.
 */
package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renririo.R
import com.renririo.interfaces.PackageActionProgressListener
import com.renririo.model.appointmentDetails.ServicesActionList

class PackageActionListAdapter(
    private val context: Context?,
    private val mServicesActionList: ArrayList<ServicesActionList>,
    private val isEditable: Boolean,
    private val mPackageActionProgressListener: PackageActionProgressListener,
    private val pos: Int
) : RecyclerView.Adapter<PackageActionListHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageActionListHolder {
        val inflater = LayoutInflater.from(context)
        val adapterLayout = inflater.inflate(R.layout.view_package_action_list, parent, false)
        return PackageActionListHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: PackageActionListHolder, position: Int) {
        val servicesActionList = mServicesActionList[position]

        holder.txtAction.text = servicesActionList.servicesAction
        holder.txtServiceName.text = servicesActionList.servicesName
        // When isEditable is false, the box only shows progress and cannot be toggled.
        holder.cbChecked.isEnabled = isEditable
        // A recycled row still holds the listener of its earlier item, so it is cleared first.
        holder.cbChecked.setOnCheckedChangeListener(null)
        // Setting the state while no listener is attached keeps binding from firing
        // onProgressChanges.
        holder.cbChecked.isChecked = servicesActionList.progress == "1"

        holder.cbChecked.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                servicesActionList.progress = "1"
            else
                servicesActionList.progress = "0"
            // Reports the pos given to the constructor, not this row's position, together with the
            // full list.
            mPackageActionProgressListener.onProgressChanges(pos, mServicesActionList)
        }
    }

    override fun getItemCount(): Int {
        return mServicesActionList.size
    }
}
