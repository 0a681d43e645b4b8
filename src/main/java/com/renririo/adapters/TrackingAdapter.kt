/*
 * Shows a booking's tracking steps, one row per TrackingInfo with its status, title and date-time
 * text. It must be created with a MyBookingDetailsActivity as its context.
 */
package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R
import com.renririo.activities.MyBookingDetailsActivity
import com.renririo.model.TrackingInfo

import java.util.ArrayList

class TrackingAdapter(private val context: Context?, private val mTrackingList: ArrayList<TrackingInfo>) :
    RecyclerView.Adapter<TrackingViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackingViewHolder {
        return TrackingViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_tracking, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TrackingViewHolder, position: Int) {

        val trackingInfo = mTrackingList[position]

        (context as MyBookingDetailsActivity).runOnUiThread(object : Runnable {
            // RecyclerView binds on the main thread, and runOnUiThread runs the action at once
            // when it is already on that thread, so the texts are set before binding returns.
            override fun run() {
                holder.txtStatus.text = trackingInfo.orderStatus
                holder.txtTitle.text = trackingInfo.title
                holder.txtDateAndTime.text = trackingInfo.dateTime
            }

        })
    }

    override fun getItemCount(): Int {
        return mTrackingList.size
    }

}
