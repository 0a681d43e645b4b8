/*
 * Caches every view of one booking card, looking each one up once when the holder is created, so
 * binding only sets text and listeners. Each id must be present in the inflated layout, since the
 * non-null assertion throws on a missing view.
 */
package com.renririo.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class MyBookingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val llAppointment:LinearLayout = view.findViewById<LinearLayout>(R.id.llAppointment)!!

    val txtAppointmentNumber:TextView = view.findViewById<TextView>(R.id.txtAppointmentNumber)!!
    val txtDateAndTime:TextView = view.findViewById<TextView>(R.id.txtDateAndTime)!!
    val txtVehicleNumber:TextView = view.findViewById<TextView>(R.id.txtVehicleNumber)!!

    val txtBrandModel:TextView = view.findViewById<TextView>(R.id.txtBrandModel)!!
    val txtFuelType:TextView = view.findViewById<TextView>(R.id.txtFuelType)!!
    val txtStatus:TextView = view.findViewById<TextView>(R.id.txtStatus)!!
    val txtPaidPriceTotal:TextView = view.findViewById<TextView>(R.id.txtPaidPriceTotal)!!

}
