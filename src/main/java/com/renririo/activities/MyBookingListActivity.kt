/*
 * Shows the user's bookings in a vertical list. onCreate loads the list once. Pull-to-refresh and
 * a result with request code 111 reload it through apiGetBookingList. Each load turns the refresh
 * spinner on, asks the server for bookings by the stored USER_ID and Constant.SUPER_ADMIN_ID, and
 * on reply either fills the list or shows llNotFound. mContext must be set in onCreate before any
 * load, because the request dereferences it with !!.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.adapters.MyBookingListAdapter
import com.renririo.helper.Constant
import com.renririo.helper.SP
import com.renririo.helper.setShadow
import com.renririo.helper.setVertical
import com.renririo.helper.vibrate
import com.renririo.model.BookingListInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

import kotlinx.android.synthetic.main.activity_my_booking_list.*

class MyBookingListActivity : CustomActivity(), View.OnClickListener {

    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_booking_list)
        mContext = this
        setVertical(mContext, rvBookingList, false)

        apiGetBookingList()

        swipeRefreshLayout.setOnRefreshListener { apiGetBookingList() }
        imgBack.setOnClickListener(this)
        llNeedHelp.setOnClickListener(this)
        setShadow(llHeader)
    }

    override fun onClick(v: View?) {
        if (v == imgBack) {
            vibrate(mContext)
            onBackPressed()
        } else if (v == llNeedHelp) {
            vibrate(mContext)
            startActivity(Intent(mContext, ContactUsActivity::class.java))
        }
    }

    private fun apiGetBookingList() {
        // The check is needed because a pull-to-refresh has already turned the spinner on, while a
        // call from onCreate or onActivityResult has not.
        if (!swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = true
        RetrofitBuilder.getInstance().getRetrofit(mContext!!)
            .requestToGetBookingList(SP.get(mContext, "USER_ID"), Constant.SUPER_ADMIN_ID, "YOUR_API_KEY")
            .enqueue(object : RetrofitCallback<ArrayList<BookingListInfo>>(mContext!!) {
                override fun onSuccess(body: ArrayList<BookingListInfo>) {
                    swipeRefreshLayout.isRefreshing = false
                    // A non-empty reply gets a fresh MyBookingListAdapter, which replaces the old
                    // one. An empty reply is shown like a failure: the list is hidden and
                    // llNotFound appears.
                    if (body.isNotEmpty()) {
                        rvBookingList.visibility = View.VISIBLE
                        llNotFound.visibility = View.GONE
                        rvBookingList.adapter = MyBookingListAdapter(mContext, body)
                    } else {
                        rvBookingList.visibility = View.GONE
                        llNotFound.visibility = View.VISIBLE
                    }
                }

                // The failure message is not used here; every failure just stops the spinner and
                // shows the not-found view.
                override fun onFail(message: String) {
                    swipeRefreshLayout.isRefreshing = false
                    rvBookingList.visibility = View.GONE
                    llNotFound.visibility = View.VISIBLE
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so any result code, including a cancel, triggers a
        // reload.
        if (requestCode == 111) apiGetBookingList()
    }
}
