/*
 * Finds the title, date-time and status text views of one tracking row once per holder, asserting
 * that each one exists in the layout.
 */
package com.renririo.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class TrackingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txtTitle = view.findViewById<TextView>(R.id.txtTitle)!!
    val txtDateAndTime = view.findViewById<TextView>(R.id.txtDateAndTime)!!
    val txtStatus = view.findViewById<TextView>(R.id.txtStatus)!!
}
