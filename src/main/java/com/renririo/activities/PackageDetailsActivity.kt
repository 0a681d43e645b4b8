/*
 * Shows one package's details. It first draws the image passed in the launching intent, then
 * fetches the full record from the server and fills the text fields, the price labels and a
 * vertical list of services from it. The fetched record is kept in packageDetailsInfo and shared
 * with the click handler, which picks the add or remove cart request from its inCart flag. Each
 * cart request flips that flag and restyles the button only when the server accepts it.
 * Pull-to-refresh reruns the details request, and leaving the screen returns RESULT_OK to the
 * caller.
 */
package com.renririo.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.adapters.PackageDetailsListAdapter
import com.renririo.helper.Constant
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.onScrollShadow
import com.renririo.helper.setVertical
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.model.packageDetails.PackageDetailsInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback
import kotlinx.android.synthetic.main.activity_package_details.*

class PackageDetailsActivity : CustomActivity(), View.OnClickListener {
    // Assigned in onCreate before any request or click can happen, which the later !! uses depend
    // on.
    private var mContext: Context? = null
    // Null until the first successful details response; each refresh replaces it with the new
    // body.
    private var packageDetailsInfo: PackageDetailsInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set before setContentView so the image shared from the previous screen animates in;
            // the API is only available from Lollipop on.
            window.sharedElementEnterTransition = TransitionInflater.from(this).inflateTransition(R.transition.change_image_transform)
        }

        setContentView(R.layout.activity_package_details)
        mContext = this

        // Loaded from the IMG_URL extra right away so the shared image has content before the
        // request returns; onSuccess later reloads it from packagePhoto into the same view.
        Glide.with(mContext!!).load(intent.getStringExtra("IMG_URL")).placeholder(R.drawable.img_thumb).error(R.drawable.img_thumb).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.imgPackage))

        setVertical(mContext, rvPackageDetails, false)
        // Each swipe calls the same request again, which overwrites packageDetailsInfo and builds
        // a new list adapter.
        swipeRefreshLayout.setOnRefreshListener { apiGetPackageDetails() }

        apiGetPackageDetails()
        llAddToCart.setOnClickListener(this)
        imgBack.setOnClickListener(this)
        llCall.setOnClickListener(this)

        onScrollShadow(nestedScrollView, llHeader)
    }

    private fun apiGetPackageDetails() {
        // The spinner doubles as the loading indicator for the first load; both onSuccess and
        // onFail turn it off.
        swipeRefreshLayout.isRefreshing = true

        // The user and vehicle type come from stored preferences and the package from the intent;
        // a missing PACKAGE_ID extra makes the !! throw here.
        RetrofitBuilder.getInstance().getRetrofit(mContext!!).requestToGetPackageDetails(SP[mContext, "USER_ID"], SP[mContext, "SELECTED_VEHICLE_TYPE_ID"], intent.getStringExtra("PACKAGE_ID")!!, Constant.SUPER_ADMIN_ID, "YOUR_API_TOKEN").enqueue(object : RetrofitCallback<PackageDetailsInfo>(mContext!!) {
            override fun onSuccess(body: PackageDetailsInfo) {
                swipeRefreshLayout.isRefreshing = false
                packageDetailsInfo = body

                // Any exception while binding, such as a null packageServicesActionList reaching
                // its !!, shows a warning dialog; views set before the failing line keep their new
                // values.
                try {
                    // Uses the same two button styles as the cart requests below: grey with the
                    // remove label when in cart, accent with the add label otherwise.
                    if (packageDetailsInfo!!.inCart) {
                        txtAddToCart.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreyMedium))
                        txtAddToCart.text = getString(R.string.remove_from_cart)
                    } else {
                        txtAddToCart.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorAccent))
                        txtAddToCart.text = getString(R.string.add_to_cart)
                    }

                    txtPackageName.text = packageDetailsInfo!!.packageName
                    txtPackageType.text = packageDetailsInfo!!.packageType
                    txtPackageDescription.text = packageDetailsInfo!!.packageDescription
                    // The full amount is shown struck through next to the discount percent and the
                    // discounted amount, all as sent by the server; no price is computed here.
                    txtStrikePrice.text = "\u20B9 ${packageDetailsInfo!!.packageAmount}"
                    // OR adds the strike-through bit while keeping the other flags, so repeated
                    // refreshes leave the flags unchanged.
                    txtStrikePrice.paintFlags = txtStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    txtOff.text = "${packageDetailsInfo!!.packageDiscount}% OFF"
                    txtPrice.text = "\u20B9 ${packageDetailsInfo!!.packageDiscountAmout}"
                    Glide.with(mContext!!).load(packageDetailsInfo!!.packagePhoto).placeholder(R.drawable.img_thumb).error(R.drawable.img_thumb).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.imgPackage))
                    rvPackageDetails.adapter = PackageDetailsListAdapter(mContext, packageDetailsInfo!!.packageServicesActionList!!)
                } catch (e: Exception) {
                    errorDialog(mContext, getString(R.string.warning), getString(R.string.something_went_wrong))
                }
            }

            override fun onFail(message: String) {
                // Earlier data on screen stays as it was; only the spinner stops.
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            imgBack -> {
                vibrate(mContext)
                onBackPressed()
            }

            llAddToCart -> {
                vibrate(mContext)

                // packageDetailsInfo is assigned only in onSuccess of the details request, so a tap
                // before it arrives, or after it failed, does nothing. inCart flips only after the
                // server accepts, so a failed request leaves the button unchanged.
                packageDetailsInfo?.let { if (it.inCart) apiRemoveFromCart(it) else apiAddToCart(it) }
            }

            llCall -> {
                vibrate(mContext)
                // ACTION_DIAL opens the dialer with the number filled in but places no call, so no
                // call permission is needed.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string._91_99781_91669), null)))
            }
        }
    }

    // Sets inCart on the object passed in, which is the packageDetailsInfo instance, so the next
    // tap sees the new state.
    private fun apiAddToCart(packageListInfo: PackageDetailsInfo) {
        showProgress(mContext)
        RetrofitBuilder.getInstance().getRetrofit(mContext!!).requestToAddToCart(packageListInfo.informationId, packageListInfo.packageId, SP[mContext, "USER_ID"], SP[mContext, "SELECTED_VEHICLE_TYPE_ID"], Constant.SUPER_ADMIN_ID, "YOUR_API_TOKEN").enqueue(object : RetrofitCallback<ArrayList<PackageDetailsInfo>>(mContext!!) {
            // The returned list is not read; only success matters.
            override fun onSuccess(body: ArrayList<PackageDetailsInfo>) {
                dismissProgress()
                packageListInfo.inCart = true
                txtAddToCart.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorGreyMedium))
                txtAddToCart.text = getString(R.string.remove_from_cart)
            }

            override fun onFail(message: String) {
                dismissProgress()
            }
        })
    }

    private fun apiRemoveFromCart(packageListInfo: PackageDetailsInfo) {
        showProgress(mContext)
        // Unlike the add request, removal sends only the package id, without informationId.
        RetrofitBuilder.getInstance().getRetrofit(mContext!!).requestToRemoveFromCart(packageListInfo.packageId, SP[mContext, "USER_ID"], SP[mContext, "SELECTED_VEHICLE_TYPE_ID"], Constant.SUPER_ADMIN_ID, "YOUR_API_TOKEN").enqueue(object : RetrofitCallback<ArrayList<PackageDetailsInfo>>(mContext!!) {
            override fun onSuccess(body: ArrayList<PackageDetailsInfo>) {
                dismissProgress()
                packageListInfo.inCart = false
                txtAddToCart.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.colorAccent))
                txtAddToCart.text = getString(R.string.add_to_cart)
            }

            override fun onFail(message: String) {
                dismissProgress()
            }
        })
    }

    override fun onBackPressed() {
        // Every back exit, including the back icon that routes here, hands the caller RESULT_OK
        // with an empty Intent.
        setResult(Activity.RESULT_OK, Intent())
        supportFinishAfterTransition()
        super.onBackPressed()
    }
}
