/*
 * Caches the date tile's day, date and month labels and its selectable container once per inflated
 * row for DateSelectAdapter; each !! throws if an id is missing.
 */
package com.renririo.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class DateSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txtDate = view.findViewById<TextView>(R.id.txtDate)!!
    val txtMonth = view.findViewById<TextView>(R.id.txtMonth)!!
    val txtDay = view.findViewById<TextView>(R.id.txtDay)!!
    val llSelectDate = view.findViewById<LinearLayout>(R.id.llSelectDate)!!
}
