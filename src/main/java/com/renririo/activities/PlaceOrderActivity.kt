/*
 * Lets the user pick a delivery address and book an appointment with it. The address list is
 * fetched from the server when the screen opens, on swipe-to-refresh, after a deletion and after
 * returning from the map screen. Each fetch replaces mAddressInfo and rebuilds the adapter.
 * Tapping an address stores its id in mDeliveryAddressId, the only state the place-order button
 * checks. Booking sends that id with the service mode, date, time and promo code from the
 * launching intent, then restarts the dashboard as a fresh task.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renririo.CustomActivity
import com.renririo.Dashboard
import com.renririo.R
import com.renririo.adapters.AddressAdapter
import com.renririo.helper.Constant
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setGridManagerSpace
import com.renririo.helper.setShadow
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.helper.SP
import com.renririo.interfaces.AddressListener
import com.renririo.model.AddressInfo
import com.renririo.model.MyVehicleInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

import kotlinx.android.synthetic.main.activity_place_order.*

import okhttp3.ResponseBody

class PlaceOrderActivity : CustomActivity(), View.OnClickListener {
    private lateinit var mContext: Context
    /**
     * Each successful fetch replaces this list, and the listener indexes into it by adapter
     * position, so positions always refer to the list the current adapter was built from.
     */
    var mAddressInfo: ArrayList<AddressInfo> = ArrayList()
    /**
     * Empty means no address is chosen, and place-order refuses to book while it stays empty.
     */
    var mDeliveryAddressId = ""

    private val mAddressListener = object : AddressListener {
        override fun onSelect(pos: Int) {
            runOnUiThread {
                llSelectedAddress.visibility = View.VISIBLE
                mDeliveryAddressId = mAddressInfo[pos].userAddressId
                txtSelectedAddress.text = mAddressInfo[pos].deliveryAddress
                // Joins house number and landmark with a comma and a space, so house "12" and
                // landmark "Main gate" show as "12, Main gate".
                txtSelectedHouseLandamrk.text = "${mAddressInfo[pos].deliveryHouseNo}, ${mAddressInfo[pos].deliveryLandMark}"
            }
        }

        override fun onAddressRemove(addressListInfo: AddressInfo) {
            apiRemoveAddress(addressListInfo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_place_order)
        mContext = this@PlaceOrderActivity
        setGridManagerSpace(mContext, rvAddressList, 1, false)

        apiGetAddress()

        swipeRefreshLayout.setOnRefreshListener {
          apiGetAddress()
        }

        setShadow(llHeader, fabAddAddress, btnAddAddress, llBottom, llPlaceOrder)
        imgBack.setOnClickListener(this)
        llPlaceOrder.setOnClickListener(this)
        fabAddAddress.setOnClickListener(this)
        btnAddAddress.setOnClickListener(this)
    }

    private fun apiGetAddress() {
        // Turns the spinner on for fetches not started by a swipe, so every fetch shows it; both
        // callbacks turn it off again.
        if (!swipeRefreshLayout.isRefreshing){
            swipeRefreshLayout.isRefreshing = true
        }
        RetrofitBuilder.getInstance().getRetrofit(mContext)
            .requestToGetAddressList(SP[mContext,"USER_ID"],Constant.SUPER_ADMIN_ID, "YOUR_API_KEY")
            .enqueue(object : RetrofitCallback<ArrayList<AddressInfo>>(mContext) {
                override fun onSuccess(body: ArrayList<AddressInfo>) {
                    swipeRefreshLayout.isRefreshing = false
                    mAddressInfo = body
                    if (!mAddressInfo.isEmpty()){
                        rvAddressList.visibility = View.VISIBLE
                        llNotFound.visibility = View.GONE
                        // A new adapter is built on every fetch rather than updating the old one,
                        // so the rows always match the freshly fetched list.
                        rvAddressList.adapter = AddressAdapter(mContext, mAddressInfo, mAddressListener, true)
                    }else{
                        rvAddressList.visibility = View.GONE
                        llNotFound.visibility = View.VISIBLE
                    }
                }

                // A failed fetch shows the not-found view without a message and leaves
                // mAddressInfo as it was.
                override fun onFail(message: String) {
                    swipeRefreshLayout.isRefreshing = false
                    rvAddressList.visibility = View.GONE
                    llNotFound.visibility = View.VISIBLE
                }
            })
    }

    /**
     * The four intent extras are unwrapped with !!, so a launch that omits any of them throws when
     * the order is placed; the payment text is sent as a fixed string.
     */
    private fun apiBookAppointment() {
        showProgress(mContext)
        RetrofitBuilder.getInstance().getRetrofit(mContext)
            .requestToBookAppointment(SP[mContext, "USER_ID"], Constant.SUPER_ADMIN_ID, SP[mContext, "SELECTED_VEHICLE_TYPE_ID"],
                mDeliveryAddressId, intent.getStringExtra("SELECTED_SERVICE_MODE")!!, intent.getStringExtra("SELECTED_DATE")!!,
                intent.getStringExtra("SELECTED_TIME")!!, "Pay cash after service", intent.getStringExtra("SELECTED_PROMOCODE")!!, "YOUR_API_KEY")
            .enqueue(object : RetrofitCallback<ArrayList<MyVehicleInfo>>(mContext) {
                override fun onSuccess(body: ArrayList<MyVehicleInfo>) {
                    dismissProgress()
                    val i = Intent(mContext, Dashboard::class.java)
                    // Clearing the task removes this screen and the earlier booking screens, so
                    // pressing back on the dashboard does not return here.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                }

                override fun onFail(message: String) {
                    dismissProgress()
                    errorDialog(mContext, getString(R.string.warning), message)
                }
            })
    }

    override fun onClick(v: View?) {
        when (v) {
            imgBack -> {
                vibrate(mContext)
                finish()
            }

            llPlaceOrder -> {
                vibrate(mContext)
                // The booking call is made only once an address has been tapped.
                if (mDeliveryAddressId.isEmpty()) {
                    errorDialog(mContext, getString(R.string.required), "Please select valid address information.")
                } else {
                    apiBookAppointment()
                }
            }

            fabAddAddress -> {
                vibrate(mContext)
                // Request code 111 is matched in onActivityResult, which does not check the result
                // code, so the list reloads even if the user leaves the map without saving.
                startActivityForResult(Intent(mContext, MapsActivity::class.java), 111)
            }

            btnAddAddress -> {
                // Delegating to the floating button means both add buttons share the same
                // vibration and launch.
                fabAddAddress.performClick()
            }
        }
    }

    /**
     * Called from the adapter through the listener. On success it clears a matching selection,
     * then refetches so the list and its positions match the server again.
     */
    fun apiRemoveAddress(addressListInfo: AddressInfo) {
        RetrofitBuilder.getInstance().getRetrofit(mContext)
            .requestToDeleteAddress("YOUR_API_KEY", addressListInfo.userAddressId)
            .enqueue(object : RetrofitCallback<ResponseBody>(mContext) {
                override fun onSuccess(body: ResponseBody) {
                    // A deleted address can no longer be the selected one.
                    if (addressListInfo.userAddressId == mDeliveryAddressId) {
                        mDeliveryAddressId = ""
                        llSelectedAddress.visibility = View.GONE
                    }
                    apiGetAddress()
                }

                override fun onFail(message: String) {
                    // A failed delete leaves the list and the current selection unchanged.
                    errorDialog(mContext, "Warning!", message)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the list after returning from the map screen
        if (requestCode == 111) {
            apiGetAddress()
        }
    }
}
