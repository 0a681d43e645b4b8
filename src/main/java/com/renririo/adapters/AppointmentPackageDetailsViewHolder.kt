/*
 * Caches the views of one package row for AppointmentPackageDetailsAdapter, including the nested
 * action list. Each lookup runs once, when the holder is created, and the !! fails at that point
 * if the inflated layout lacks the id.
 */
package com.renririo.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renririo.R
import com.renririo.helper.InsyaaRecyclerView

class AppointmentPackageDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val txtPackageName:TextView=itemView.findViewById<TextView>(R.id.txtPackageName)!!
    val txtTotal:TextView=itemView.findViewById<TextView>(R.id.txtTotal)!!
    val llPackageName:LinearLayout=itemView.findViewById<LinearLayout>(R.id.llPackageName)!!
    val vBottom:View=itemView.findViewById<View>(R.id.vBottom)!!
    val rvActionList:InsyaaRecyclerView=itemView.findViewById<InsyaaRecyclerView>(R.id.rvActionList)!!
}
