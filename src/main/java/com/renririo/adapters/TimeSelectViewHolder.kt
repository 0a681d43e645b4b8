/*
 * Holds the time label and its clickable row container for one time-slot item, found once per
 * holder and asserted non-null.
 */
package com.renririo.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class TimeSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val txtTime = view.findViewById<TextView>(R.id.txtTime)!!
    val llSelectTime = view.findViewById<LinearLayout>(R.id.llSelectTime)!!

}
