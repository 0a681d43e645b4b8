/*
 * Holds the views of one view_my_vehicle row, found by id once when the holder is created, so
 * MyVehicleAdapter can refill them on each bind without searching again.
 */
package com.renririo.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renririo.R

class MyVehicleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imgInitial: ImageView = view.findViewById(R.id.imgInitial)
    val txtVehicleNumber: TextView = view.findViewById(R.id.txtVehicleNumber)
    val txtBrandModel: TextView = view.findViewById(R.id.txtBrandModel)
    val txtFuelType: TextView = view.findViewById(R.id.txtFuelType)
    val llVehicle: LinearLayout = view.findViewById(R.id.llVehicle)
}
