/*
 * Lists a package's service actions as numbered lines made of an index, the service name and the
 * action. Binding runs inside runOnUiThread on the context cast to CustomActivity. That call runs
 * at once when already on the main thread and throws a cast error for any other kind of context.
 */
package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.model.packageDetails.PackageServicesActionList

class PackageDetailsListAdapter(
    private val context: Context?,
    private val mPackageServicesActionList: ArrayList<PackageServicesActionList>
) : RecyclerView.Adapter<PackageDetailsListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageDetailsListViewHolder {
        val inflater = LayoutInflater.from(context)
        val adapterLayout = inflater.inflate(R.layout.view_package_details_list, parent, false)
        return PackageDetailsListViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: PackageDetailsListViewHolder, position: Int) {
        (context as CustomActivity).runOnUiThread {
            val packageServicesActionList = mPackageServicesActionList[position]
            // Position 0 with name Wash and action Foam shows as "1. Wash - Foam".
            holder.txtPackageName.text = (position + 1).toString() +
                    ". ${packageServicesActionList.servicesName} - ${packageServicesActionList.servicesAction}"
        }
    }

    override fun getItemCount(): Int {
        return mPackageServicesActionList.size
    }
}
