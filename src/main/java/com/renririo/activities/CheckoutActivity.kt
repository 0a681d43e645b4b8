/*
 * Lets the user pick a booking day, a time slot and a service mode, then passes those choices to
 * PlaceOrderActivity. onCreate fills two lists from helper functions, flags index 0 of each as
 * selected and gives each list to its adapter along with a listener. The listeners keep one
 * selected flag per list and update the position fields, which onClick reads when Continue is
 * tapped. The service mode is whatever text txtMode shows, which is replaced by the title of the
 * item picked from a popup menu.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.adapters.DateSelectAdapter
import com.renririo.adapters.TimeSelectAdapter
import com.renririo.helper.getBookingTimes
import com.renririo.helper.getNextBookingDays
import com.renririo.helper.setHorizontalSpaceDateSelect
import com.renririo.helper.setShadow
import com.renririo.helper.vibrate
import com.renririo.interfaces.DateSelectListener
import com.renririo.interfaces.TimeSelectListener
import com.renririo.model.DateInfo
import com.renririo.model.TimeInfo

import kotlinx.android.synthetic.main.activity_checkout.*

import java.util.ArrayList

class CheckoutActivity : CustomActivity(), View.OnClickListener {
    private lateinit var mContext: Context
    /**
     * Indexes into mDateInfo and mTimeInfo. Both start at 0 to match the items flagged in
     * onCreate, so Continue works without any tap.
     */
    private var mSelectedDatePos = 0
    private var mSelectedTimePos = 0
    private var mDateInfo: ArrayList<DateInfo> = ArrayList<DateInfo>()
    private var mTimeInfo: ArrayList<TimeInfo> = ArrayList<TimeInfo>()

    /**
     * Keeps exactly one date flagged. Tapping position 2 clears every flag, sets mDateInfo[2] and
     * redraws the whole list so the old highlight goes away. The time listener below works the
     * same way.
     */
    private val mDateSelectListener: DateSelectListener = object : DateSelectListener{
        override fun onDateSelected(pos: Int) {
            mSelectedDatePos = pos
            for (i in mDateInfo.indices)
                mDateInfo[i].isSelected = false
            mDateInfo[pos].isSelected = true
            rvSelectDate.adapter!!.notifyDataSetChanged()
        }
    }
    private val mTimeSelectListener: TimeSelectListener = object : TimeSelectListener{
        override fun onTimeSelect(pos: Int) {
            mSelectedTimePos = pos
            for (i in mTimeInfo.indices)
                mTimeInfo[i].isSelected = false
            mTimeInfo[pos].isSelected = true
            rvSelectTime.adapter!!.notifyDataSetChanged()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        mContext = this
        setHorizontalSpaceDateSelect(mContext, rvSelectDate, false)
        setHorizontalSpaceDateSelect(mContext, rvSelectTime, false)
        // The empty initial lists are replaced here. Each returned list must be non-empty, because
        // index 0 is flagged next.
        mDateInfo = getNextBookingDays()
        mTimeInfo = getBookingTimes()
        mDateInfo[0].isSelected = true
        mTimeInfo[0].isSelected = true
        // The adapters are built after the flags are set, so the first items show as selected when
        // the lists are first drawn.
        rvSelectDate.adapter = DateSelectAdapter(mContext, mDateInfo, mDateSelectListener)
        rvSelectTime.adapter = TimeSelectAdapter(mContext, mTimeInfo, mTimeSelectListener)
        setShadow(llHeader)
        imgBack.setOnClickListener(this)
        llContinue.setOnClickListener(this)
        llSelectServiceMode.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v){
            imgBack -> {
                vibrate(mContext)
                finish()
            }
            llContinue -> {
                vibrate(mContext)
                // The date is sent as day, monthNumber and year joined by hyphens, with no padding
                // added here. The promo code is forwarded from this activity's own intent, and !!
                // throws if it was not supplied.
                startActivity(Intent(mContext, PlaceOrderActivity::class.java)
                    .putExtra("SELECTED_SERVICE_MODE", txtMode.text.toString())
                    .putExtra("SELECTED_DATE", mDateInfo[mSelectedDatePos].day +"-"+ mDateInfo[mSelectedDatePos].monthNumber+"-"+mDateInfo[mSelectedDatePos].year)
                    .putExtra("SELECTED_TIME", mTimeInfo[mSelectedTimePos].time)
                    .putExtra("SELECTED_PROMOCODE", intent.getStringExtra("SELECTED_PROMOCODE")!!))
            }
            llSelectServiceMode -> {
                vibrate(mContext)
                val popup = PopupMenu(this, txtMode)
                popup.menuInflater.inflate(R.menu.menu_service_mode, popup.menu)
                // The chosen title replaces txtMode's text, which Continue later sends. Returning
                // true marks the menu click as handled.
                popup.setOnMenuItemClickListener { item ->
                    txtMode.text = item.title.toString()
                    return@setOnMenuItemClickListener true
                }
                popup.show()
            }
        }
    }
}
