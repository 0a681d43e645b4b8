/*
 * Lists time slots, marking each one by its TimeInfo.isSelected flag and reporting taps by
 * position to a TimeSelectListener. The adapter never changes the flags itself; reacting to a tap
 * is left to the listener.
 */
package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R
import com.renririo.helper.vibrate
import com.renririo.interfaces.TimeSelectListener
import com.renririo.model.TimeInfo

import java.util.ArrayList

class TimeSelectAdapter(
    private val context: Context?,
    private var mTimeInfo: ArrayList<TimeInfo>,
    private var mTimeSelectListener: TimeSelectListener
) : RecyclerView.Adapter<TimeSelectViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSelectViewHolder {
        return TimeSelectViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_time_select, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TimeSelectViewHolder, position: Int) {

        val timeInfo = mTimeInfo[position]

        // Setting isSelected on the row lets state-list backgrounds in its layout show which slot
        // is chosen.
        holder.llSelectTime.isSelected = timeInfo.isSelected
        holder.txtTime.text = timeInfo.time

        holder.llSelectTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                vibrate(context)
                // Passes the position from this bind, which is an index into mTimeInfo.
                mTimeSelectListener.onTimeSelect(position)
            }
        })

    }

    override fun getItemCount(): Int {
        return mTimeInfo.size
    }

}
