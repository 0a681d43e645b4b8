/*
 * Lists dates as selectable day tiles and reports each tap to a DateSelectListener by adapter
 * position. A tile's selected state is copied from its DateInfo.isSelected flag on every bind. The
 * adapter never changes that flag, so the listener must update it and notify the adapter before
 * the highlight will move.
 */
package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R
import com.renririo.helper.vibrate
import com.renririo.interfaces.DateSelectListener
import com.renririo.model.DateInfo

class DateSelectAdapter(private val context: Context?, private var mDateInfo: ArrayList<DateInfo>, private var mDateSelectListener: DateSelectListener) : RecyclerView.Adapter<DateSelectViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateSelectViewHolder {

        val itemView = LayoutInflater.from(context).inflate(R.layout.view_date_select, parent, false)
        return DateSelectViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DateSelectViewHolder, position: Int) {
        val dateInfo = mDateInfo[position]

        holder.llSelectDate.isSelected = dateInfo.isSelected
        holder.txtDay.text = dateInfo.dayOfTheWeek
        holder.txtDate.text = dateInfo.day
        // The month and year share one label, joined by a comma and a space.
        holder.txtMonth.text = dateInfo.monthString + ", " + dateInfo.year

        holder.llSelectDate.setOnClickListener({
            vibrate(context)
            mDateSelectListener.onDateSelected(position)
        })
    }

    override fun getItemCount(): Int = mDateInfo.size

}
