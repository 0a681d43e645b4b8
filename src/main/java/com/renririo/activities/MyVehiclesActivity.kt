/*
 * Lists the user's vehicles in a grid built by setGridManagerSpace and lets them add a new one.
 * onCreate loads the grid once. Pull-to-refresh and coming back from AddVehicleActivity under
 * request code 111 reload it through apiGetMyVehicles, which fetches by the stored USER_ID and
 * Constant.SUPER_ADMIN_ID. Each reply either installs a fresh MyVehicleAdapter or hides the grid,
 * and mContext has to be assigned first because the request uses it with !!.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.adapters.MyVehicleAdapter
import com.renririo.helper.Constant
import com.renririo.helper.SP
import com.renririo.helper.setGridManagerSpace
import com.renririo.helper.setShadow
import com.renririo.helper.vibrate
import com.renririo.model.MyVehicleInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

import kotlinx.android.synthetic.main.activity_my_cars.*

class MyVehiclesActivity : CustomActivity(), View.OnClickListener {

    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_cars)
        mContext = this
        setGridManagerSpace(mContext, rvMyVehicles, 2, false)

        apiGetMyVehicles()

        swipeRefreshLayout.setOnRefreshListener { apiGetMyVehicles() }
        fabAddVehicle.setOnClickListener(this)
        imgBack.setOnClickListener(this)
        setShadow(llHeader, fabAddVehicle)
    }

    override fun onClick(v: View?) {
        if (v == imgBack) {
            vibrate(mContext)
            // This closes the screen with finish() directly, rather than going through
            // onBackPressed as the booking list does.
            finish()
        } else if (v == fabAddVehicle) {
            vibrate(mContext)
            // Request code 111 links this launch to the reload in onActivityResult.
            startActivityForResult(Intent(mContext, AddVehicleActivity::class.java), 111)
        }
    }

    private fun apiGetMyVehicles() {
        // The spinner is turned on only when pull-to-refresh has not already done so, as happens
        // with the first load from onCreate.
        if (!swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = true
        RetrofitBuilder.getInstance().getRetrofit(mContext!!)
            .requestToGetVehicleList(SP.get(mContext, "USER_ID"), Constant.SUPER_ADMIN_ID, "YOUR_API_KEY")
            .enqueue(object : RetrofitCallback<ArrayList<MyVehicleInfo>>(mContext!!) {
                override fun onSuccess(body: ArrayList<MyVehicleInfo>) {
                    swipeRefreshLayout.isRefreshing = false
                    // No empty-state view is toggled here, so an empty reply leaves a blank screen
                    // with the grid hidden.
                    if (body.isNotEmpty()) {
                        rvMyVehicles.visibility = View.VISIBLE
                        rvMyVehicles.adapter = MyVehicleAdapter(mContext, body)
                    } else
                        rvMyVehicles.visibility = View.GONE
                }

                override fun onFail(message: String) {
                    swipeRefreshLayout.isRefreshing = false
                    // A failure hides the grid and ignores the message.
                    rvMyVehicles.visibility = View.GONE
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Any result code for 111 reloads, including a cancelled add, and the superclass is
            // not called for it; every other code goes to super.
            111 -> apiGetMyVehicles()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
