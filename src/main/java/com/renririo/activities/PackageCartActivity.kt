/*
 * Shows the user's package cart for the selected vehicle type and lets them apply or remove a
 * promo code, remove packages, or go on to checkout. apiGetCartList is the single load path: it
 * runs on start, on pull-to-refresh, on Apply or Remove and after each successful removal. It
 * sends the current mPromoCode with the user and vehicle IDs read from SP, then either fills the
 * list and price summary or switches to the error layout. mPromoCode is shared state: the text
 * watcher writes it as the user types, the cart response may clear it, and Continue passes it to
 * CheckoutActivity. A successful apiRemoveFromCart sets needToReload, which makes onBackPressed
 * return RESULT_OK to the caller.
 */
package com.renririo.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.adapters.PackageCartAdapter
import com.renririo.helper.Constant
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setShadow
import com.renririo.helper.setVertical
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.model.packageCart.PackageCartInfo
import com.renririo.model.packageCart.PackageCartList
import com.renririo.model.packageDetails.PackageDetailsInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

import kotlinx.android.synthetic.main.activity_package_cart.*

class PackageCartActivity : CustomActivity(), View.OnClickListener {
    private lateinit var mContext: Context
    // Set only after a successful removal and never cleared, so one removal is enough for
    // onBackPressed to report RESULT_OK.
    private var needToReload: Boolean = false
    // Replaced on every successful load. Because it starts empty, tapping Continue before the
    // first response arrives does nothing.
    private var mPackageCartList: ArrayList<PackageCartList> = ArrayList()
    // Holds the field's raw, untrimmed text and is sent with every cart request; an empty string
    // means no code.
    private var mPromoCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_cart)
        mContext = this
        setVertical(mContext, rvCartList, false)
        // The first load runs straight away and shows the swipe spinner, because apiGetCartList
        // turns refreshing on itself.
        apiGetCartList()

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                apiGetCartList()
            }
        })

        etPromoCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Any edit hides Remove, because the edited text has not been applied yet. Apply
            // appears only when the trimmed text is non-empty, so "  " is stored in mPromoCode but
            // cannot be applied.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mPromoCode = s.toString()
                if (s.toString().trim().isNotEmpty()) {
                    txtApplyPromoCode.visibility = View.VISIBLE
                    txtRemovePromoCode.visibility = View.GONE
                } else {
                    txtApplyPromoCode.visibility = View.GONE
                    txtRemovePromoCode.visibility = View.GONE
                }
            }
        })

        setShadow(flContinue, llHeaderTop, txtBookServiceNow, llPromoCode)

        imgBack.setOnClickListener(this)
        flContinue.setOnClickListener(this)
        txtApplyPromoCode.setOnClickListener(this)
        txtRemovePromoCode.setOnClickListener(this)
        txtBookServiceNow.setOnClickListener(this)
    }

    private fun apiGetCartList() {
        // Set here rather than by the callers so that every trigger shows the spinner; both
        // callbacks turn it off.
        swipeRefreshLayout.isRefreshing = true
        RetrofitBuilder.getInstance().getRetrofit(mContext).requestToGetCartList(
            SP.get(mContext, "USER_ID"),
            SP.get(mContext, "SELECTED_VEHICLE_TYPE_ID"),
            mPromoCode,
            "YOUR_API_KEY"
        ).enqueue(object : RetrofitCallback<PackageCartInfo>(mContext) {
                override fun onSuccess(body: PackageCartInfo) {
                    swipeRefreshLayout.isRefreshing = false

                    mPackageCartList = body.packageCartList!!
                    if (mPackageCartList.isEmpty()) {
                        cvContinue.visibility = View.GONE
                        rvCartList.visibility = View.GONE
                        llTotalSavings.visibility = View.GONE
                        llPaymentDetails.visibility = View.GONE
                        llError.visibility = View.VISIBLE
                        // The price texts are blanked so that totals from an earlier, non-empty
                        // cart do not linger behind the hidden summary.
                        txtMRP.text = ""
                        txtDiscountPrice.text = ""
                        txtPaidPrice.text = ""
                        txtPaidPriceTotal.text = ""
                        txtCouponDiscountPrice.text = ""
                        txtSavePrice.text = ""
                    } else {
                        cvContinue.visibility = View.VISIBLE
                        rvCartList.visibility = View.VISIBLE
                        llTotalSavings.visibility = View.VISIBLE
                        llPaymentDetails.visibility = View.VISIBLE
                        llError.visibility = View.GONE

                        rvCartList.adapter = PackageCartAdapter(mContext, body.packageCartList!!)

                        txtMRP.text = getString(R.string.format_currency, "₹", body.totalMrp)
                        txtDiscountPrice.text = getString(R.string.format_currency, "₹", body.totalPriceDiscountAmount)
                        txtPaidPrice.text = getString(R.string.format_currency, "₹", body.totalPaidAmount)
                        txtPaidPriceTotal.text = getString(R.string.format_currency, "₹", body.totalPaidAmount)
                        txtCouponDiscountPrice.text = getString(R.string.format_currency, "₹", body.promocodeDiscountPrice)
                        txtSavePrice.text = getString(R.string.format_currency, "₹", body.totalSavingAmount!!)

                        // An empty echoed promocode means the response carries no applied code.
                        // For example, if the user sends "SAVE10" and gets "" back, the field is
                        // wiped. setText("") also fires the watcher, which empties mPromoCode and
                        // hides both buttons. A non-empty echo locks the field and offers only
                        // Remove.
                        if (body.promocode.isEmpty()) {
                            etPromoCode.isEnabled = true
                            etPromoCode.setText("")
                            mPromoCode = ""
                        } else {
                            etPromoCode.isEnabled = false
                            txtRemovePromoCode.visibility = View.VISIBLE
                            txtApplyPromoCode.visibility = View.GONE
                        }
                    }
                }

                // Unlike the empty-cart branch, only the grand total is blanked here; the other
                // price texts keep their old values while their containers are hidden.
                override fun onFail(message: String) {
                    swipeRefreshLayout.isRefreshing = false
                    cvContinue.visibility = View.GONE
                    rvCartList.visibility = View.GONE
                    llTotalSavings.visibility = View.GONE
                    llPaymentDetails.visibility = View.GONE
                    llError.visibility = View.VISIBLE
                    txtPaidPriceTotal.text = ""
                }

            })
    }

    // Public entry point for removing one package. It uses the same user and vehicle keys as the
    // cart load, plus Constant.SUPER_ADMIN_ID. On success it ignores the returned list and reloads
    // the cart instead.
    fun apiRemoveFromCart(packageId: String) {
        showProgress(mContext)
        RetrofitBuilder.getInstance().getRetrofit(mContext).requestToRemoveFromCart(
            packageId,
            SP.get(mContext, "USER_ID"),
            SP.get(mContext, "SELECTED_VEHICLE_TYPE_ID"),
            Constant.SUPER_ADMIN_ID,
            "YOUR_API_KEY"
        ).enqueue(object : RetrofitCallback<ArrayList<PackageDetailsInfo>>(mContext) {
                override fun onSuccess(body: ArrayList<PackageDetailsInfo>) {
                    dismissProgress()
                    // Set before the reload so the caller is told about the change even if the
                    // reload then fails.
                    needToReload = true
                    apiGetCartList()
                }

                override fun onFail(message: String) {
                    dismissProgress()

                    // On failure the cart is not reloaded, so the list still shows the package the
                    // user tried to remove.
                    errorDialog(mContext, getString(R.string.warning), message)
                }

            })
    }

    override fun onClick(v: View?) {
        when (v) {
            imgBack -> {
                vibrate(mContext)
                onBackPressed()
            }

            txtBookServiceNow -> {
                vibrate(mContext)
                onBackPressed()
            }

            flContinue -> {
                vibrate(mContext)
                if (mPackageCartList.isNotEmpty())
                    // The code travels to checkout as whatever mPromoCode holds, which is the code
                    // the server last echoed or, if the user edited the field without tapping
                    // Apply, the unapplied text.
                    startActivity(Intent(mContext, CheckoutActivity::class.java).putExtra("SELECTED_PROMOCODE", mPromoCode))
            }

            txtApplyPromoCode -> {
                vibrate(mContext)
                apiGetCartList()
            }

            txtRemovePromoCode -> {
                vibrate(mContext)
                // Re-enabling comes first because the field was locked. Clearing the text runs the
                // watcher, which empties mPromoCode before the reload, so the request goes out
                // without a code.
                etPromoCode.isEnabled = true
                etPromoCode.setText("")
                apiGetCartList()
            }
        }
    }

    override fun onBackPressed() {
        // Without a successful removal no result is set, so the caller receives the default
        // result.
        if (needToReload)
            setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }

}
