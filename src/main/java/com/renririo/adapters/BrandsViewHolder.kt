/*
 * Holds a brand row's views: the brand name, a model count, an arrow image, the container and a
 * nested model list. Lookups run once, when the holder is created, and the !! fails on any id
 * missing from the layout.
 */
package com.renririo.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renririo.R
import com.renririo.helper.InsyaaRecyclerView

class BrandsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val txtVehicleBrand=itemView.findViewById<TextView>(R.id.txtVehicleBrand)!!
    val flBrands=itemView.findViewById<LinearLayout>(R.id.flBrands)!!
    val rvModelList=itemView.findViewById<InsyaaRecyclerView>(R.id.rvModelList)!!
    val imgArrow=itemView.findViewById<ImageView>(R.id.imgArrow)!!
    val txtModelCount=itemView.findViewById<TextView>(R.id.txtModelCount)!!

}
