/*
 * Holds the views of one added-part row. They are looked up once when the row is created so each
 * bind reuses them: the name, the total, the checkbox and a view the adapter hides on the last
 * row.
 */
package com.belvoza.adapters.jobcardDetails

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R
import com.google.android.material.checkbox.MaterialCheckBox

class DetailsAddedPartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txtPartsName: TextView = view.findViewById(R.id.txtPartsName)
    val txtTotal: TextView = view.findViewById(R.id.txtTotal)
    val vBottom: View = view.findViewById(R.id.vBottom)
    val cbChecked: MaterialCheckBox = view.findViewById(R.id.cbChecked)

}
