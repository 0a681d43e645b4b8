/*
 * Holds the views of one added-service row. They are found once at creation so each bind reuses
 * them: the service name, the mechanic name, the total, the checkbox and a view the adapter hides
 * on the last row.
 */
package com.belvoza.adapters.jobcardDetails

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R
import com.google.android.material.checkbox.MaterialCheckBox

class DetailsAddedServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txtServiceName: TextView = view.findViewById(R.id.txtServiceName)
    val txtMechanicName: TextView = view.findViewById(R.id.txtMechanicName)
    val txtTotal: TextView = view.findViewById(R.id.txtTotal)
    val vBottom: View = view.findViewById(R.id.vBottom)
    val cbChecked: MaterialCheckBox = view.findViewById(R.id.cbChecked)

}
