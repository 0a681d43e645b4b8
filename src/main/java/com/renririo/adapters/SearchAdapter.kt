/*
 * Shows a list of packages, each row with photo, name, description, struck-through full price,
 * discount percentage and discounted price. Each row lets the user add the package to the cart,
 * remove it, or open its details. A row's cart state lives in the PackageList item's inCart flag:
 * binding reads it, a click sends an add or remove request, and only a successful response flips
 * the flag and rebinds the list. Opening details starts PackageDetailsActivity for a result with
 * request code 201, so the adapter must be given a SearchPackageActivity as its context.
 */
package com.renririo.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renririo.R
import com.renririo.activities.PackageDetailsActivity
import com.renririo.activities.SearchPackageActivity
import com.renririo.helper.Constant
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.model.PackageList
import com.renririo.model.packageDetails.PackageDetailsInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

import java.util.ArrayList

/**
 * The cart callbacks edit mPackageList in place, so the caller's list and this adapter share the
 * same items.
 */
class SearchAdapter(val context: Context?, val mPackageList: ArrayList<PackageList>) :
    RecyclerView.Adapter<SearchListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchListViewHolder {
        return SearchListViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_package_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SearchListViewHolder, position: Int) {

        val packageListInfo = mPackageList[position]

        holder.txtPackageName.text = packageListInfo.packageName
        holder.txtPackageDescription.text = packageListInfo.packageDescription
        // Full price is shown with the rupee sign, e.g. a packageAmount of 1000 gives "₹ 1000".
        // The OR below adds strike-through while keeping the TextView's other paint flags.
        holder.txtStrikePrice.text = "₹ ${packageListInfo.packageAmount}"
        holder.txtStrikePrice.paintFlags =
            holder.txtStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // A packageDiscount of 20 gives "20% OFF", shown next to the discounted price in txtPrice.
        holder.txtOff.text = "${packageListInfo.packageDiscount}% OFF"
        holder.txtPrice.text = "₹ ${packageListInfo.packageDiscountAmout}"
        // The same thumbnail drawable shows while loading and on failure, and both the original
        // and the transformed images are cached on disk.
        Glide.with(context!!)
            .load(packageListInfo.packagePhoto)
            .placeholder(R.drawable.img_thumb)
            .error(R.drawable.img_thumb)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imgPackage)

        // Both branches set the icon and the background because rows are recycled. Setting only
        // one case would leave a reused row showing the previous package's cart state.
        if (packageListInfo.inCart) {
            holder.imgAddToCart.setImageResource(R.drawable.ic_remove)
            holder.llPackage.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground2))
        } else {
            holder.imgAddToCart.setImageResource(R.drawable.ic_add_red)
            holder.llPackage.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))
        }

        // The listener captures this bind's item and position. It decides by the inCart value at
        // click time, so a tap on an in-cart row removes the package and any other tap adds it.
        holder.imgAddToCart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                vibrate(context)
                if (packageListInfo.inCart) {

                    //Remove From Cart
                    apiRemoveFromCart(position, holder, packageListInfo)
                } else {

                    //Add To Cart
                    apiAddToCart(position, packageListInfo)
                }
            }
        })

        holder.llPackage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                vibrate(context)
                val intent: Intent

                // Scene transitions need Lollipop or later. Older devices start the same screen
                // with the same extras but without the shared-image animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // The shared element is passed with this name to makeSceneTransitionAnimation,
                    // so the photo can animate into the details screen.
                    holder.imgPackage.transitionName = "package_details"

                    intent = Intent(context, PackageDetailsActivity::class.java)
                    intent.putExtra("PACKAGE_ID", packageListInfo.packageId)
                    intent.putExtra("IMG_URL", packageListInfo.packagePhoto)

                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        context as SearchPackageActivity,
                        holder.imgPackage,
                        holder.imgPackage.transitionName
                    )

                    // The result comes back to SearchPackageActivity with request code 201.
                    context.startActivityForResult(
                        intent,
                        201,
                        options.toBundle()
                    )
                } else {
                    (context as SearchPackageActivity).startActivityForResult(
                        Intent(context, PackageDetailsActivity::class.java)
                            .putExtra("PACKAGE_ID", packageListInfo.packageId)
                            .putExtra("IMG_URL", packageListInfo.packagePhoto),
                        201
                    )
                }
            }
        })

    }


    //Add To Cart API
    private fun apiAddToCart(pos: Int, packageListInfo: PackageList) {
        // The progress shown here is dismissed in both onSuccess and onFail, so each request ends
        // with it closed.
        showProgress(context)
        // Sends the row's informationId and packageId together with the user id and the selected
        // vehicle type id, both read through SP.
        RetrofitBuilder.getInstance().getRetrofit(context!!).requestToAddToCart(
            packageListInfo.informationId,
            packageListInfo.packageId,
            SP.get(context, "USER_ID"),
            SP.get(context, "SELECTED_VEHICLE_TYPE_ID"),
            Constant.SUPER_ADMIN_ID,
            "API_KEY_PLACEHOLDER"
        )
            .enqueue(object : RetrofitCallback<ArrayList<PackageDetailsInfo>>(context) {
                override fun onSuccess(body: ArrayList<PackageDetailsInfo>) {
                    dismissProgress()
                    // Only a successful response marks the item as in the cart.
                    // notifyDataSetChanged then rebinds every row, so this one switches to the
                    // remove icon and the shaded background.
                    mPackageList[pos].inCart = true
                    notifyDataSetChanged()
                }

                // On failure inCart stays as it was and the server message is shown under the
                // warning title, so the row keeps its old look.
                override fun onFail(message: String) {
                    dismissProgress()
                    errorDialog(context, context.getString(R.string.warning), message)

                }

            })

    }

    //Remove From Cart API
    private fun apiRemoveFromCart(
        pos: Int,
        holder: SearchListViewHolder,
        packageListInfo: PackageList
    ) {
        showProgress(context)
        // Unlike the add request, removal sends no informationId. packageId is asserted non-null
        // here, so a null id throws before any request is made.
        RetrofitBuilder.getInstance().getRetrofit(context!!).requestToRemoveFromCart(
            packageListInfo.packageId!!,
            SP.get(context, "USER_ID"),
            SP.get(context, "SELECTED_VEHICLE_TYPE_ID"),
            Constant.SUPER_ADMIN_ID,
            "API_KEY_PLACEHOLDER"
        )
            .enqueue(object : RetrofitCallback<ArrayList<PackageDetailsInfo>>(context) {
                override fun onSuccess(body: ArrayList<PackageDetailsInfo>) {
                    dismissProgress()
                    // Clearing the flag and rebinding all rows turns this one back to the add icon
                    // and the white background.
                    mPackageList[pos].inCart = false
                    notifyDataSetChanged()
                }

                override fun onFail(message: String) {
                    dismissProgress()
                    errorDialog(context, context.getString(R.string.warning), message)
                }

            })
    }

    override fun getItemCount(): Int {
        return mPackageList.size
    }

}
