/*
 * Holds the action text, service name and checkbox of one view_package_action_list row, found by
 * id once when the holder is built.
 */
package com.renririo.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renririo.R
import com.google.android.material.checkbox.MaterialCheckBox

class PackageActionListHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txtAction: TextView = view.findViewById(R.id.txtAction)
    val txtServiceName: TextView = view.findViewById(R.id.txtServiceName)
    val cbChecked: MaterialCheckBox = view.findViewById(R.id.cbChecked)
}
