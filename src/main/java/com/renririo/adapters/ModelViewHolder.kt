/*
 * Holds the model name text and the clickable row of one model item. Both ids must exist in the
 * inflated layout, or construction throws.
 */
package com.renririo.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class ModelViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val txtVehicleModels:TextView = view.findViewById<TextView>(R.id.txtVehicleModels)!!
    val llMain:LinearLayout = view.findViewById<LinearLayout>(R.id.llMain)!!

}
