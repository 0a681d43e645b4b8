/*
 * Shows the user's bookings as cards, filling each one from a BookingListInfo. A tap opens
 * MyBookingDetailsActivity for that booking, identified by its order id under the ORDER_ID extra.
 * Unlike the brand adapters, binding runs directly without posting to the UI thread.
 */
package com.renririo.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R
import com.renririo.activities.MyBookingDetailsActivity
import com.renririo.helper.vibrate
import com.renririo.model.BookingListInfo

import java.util.ArrayList

class MyBookingListAdapter(
    private val context: Context?,
    private var mBookingListInfo: ArrayList<BookingListInfo>
    ) : RecyclerView.Adapter<MyBookingsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingsViewHolder {
        return MyBookingsViewHolder(LayoutInflater.from(context).inflate(R.layout.view_my_bookings, parent,false))
    }

    override fun onBindViewHolder(holder: MyBookingsViewHolder, position: Int) {

        val bookingListInfo = mBookingListInfo[position]

        holder.txtVehicleNumber.text = bookingListInfo.vehicleNumber

        // The order number is wrapped in a fixed label, so orderNo 1024 shows as "GO[ 1024 ]".
        holder.txtAppointmentNumber.text = "GO[ "+ bookingListInfo.orderNo +" ]"
        // Date and preferred time are joined by one space into a single line.
        holder.txtDateAndTime.text = bookingListInfo.dateOfService + " " + bookingListInfo.preferredTime

        holder.txtStatus.text = bookingListInfo.orderStatus

        // Brand and model are joined by a spaced dash.
        holder.txtBrandModel.text = bookingListInfo.brandName +" - "+ bookingListInfo.modelName

        holder.txtFuelType.text = bookingListInfo.vehicleFuleType

        // The total paid is shown after a fixed symbol and a space.
        holder.txtPaidPriceTotal.text = "\u20B9 " + bookingListInfo.totalPaid

        holder.llAppointment.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                vibrate(context)
                // A tap needs a non-null context to start the details screen.
                context!!.startActivity(
                    Intent(context, MyBookingDetailsActivity::class.java)
                        .putExtra("ORDER_ID", bookingListInfo.orderId))
            }

        })

    }

    override fun getItemCount(): Int {
        return mBookingListInfo.size
    }
}
