/*
 * Binds HomePackageList entries into recycler rows showing the name, description, struck-through
 * price, discount and discounted price, with a photo loaded by Glide. Each row's cart icon follows
 * the entry's inCart flag. Tapping the icon sends an add or remove request; only on success does
 * it flip that flag, redraw the list and notify the CartChangeListener. Tapping the row opens
 * PackageDetailsActivity for the package. The context must be non-null, and for row taps it must
 * be a CustomActivity, since it is force-unwrapped and cast.
 */
package com.renririo.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.activities.PackageDetailsActivity
import com.renririo.helper.Constant
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.helper.SP
import com.renririo.interfaces.CartChangeListener
import com.renririo.model.home.HomePackageList
import com.renririo.model.packageDetails.PackageDetailsInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

import java.util.ArrayList

/**
 * The cart callbacks change mHomePackageList in place, so the caller's list shares the inCart
 * state this adapter sets.
 */
class PackageListAdapter(
    private val context: Context?,
    private val mHomePackageList: ArrayList<HomePackageList>,
    private val mCartChangeListener: CartChangeListener
) : RecyclerView.Adapter<PackageListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageListViewHolder {
        return PackageListViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.view_package_list, parent, false
            )
        )
    }

    /**
     * Recycled holders keep old state, so the icon and both click listeners are reset on every
     * bind.
     */
    override fun onBindViewHolder(holder: PackageListViewHolder, position: Int) {
        val packageListInfo = mHomePackageList[position]
        holder.txtPackageName.text = packageListInfo.packageName
        holder.txtPackageDescription.text = packageListInfo.packageDescription
        holder.txtStrikePrice.text = "₹ ${packageListInfo.packageAmount}"
        // OR-ing in the strike-through flag keeps the other paint flags, and repeating it on a
        // reused holder changes nothing.
        holder.txtStrikePrice.paintFlags = holder.txtStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // With packageDiscount 20 this shows "20% OFF"; neither amount is computed here, both are
        // shown as given.
        holder.txtOff.text = "${packageListInfo.packageDiscount}% OFF"
        holder.txtPrice.text = "₹ ${packageListInfo.packageDiscountAmout}"
        // The same thumbnail is shown while loading and on failure; ALL caches both the fetched
        // and the resized image on disk.
        Glide.with(context!!)
            .load(packageListInfo.packagePhoto)
            .placeholder(R.drawable.img_thumb)
            .error(R.drawable.img_thumb)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imgPackage)
        if (packageListInfo.inCart)
            holder.imgAddToCart.setImageResource(R.drawable.ic_remove)
        else
            holder.imgAddToCart.setImageResource(R.drawable.ic_add_red)
        // inCart is read when the tap happens, so after a successful toggle the next tap sends the
        // opposite request.
        holder.imgAddToCart.setOnClickListener {
            vibrate(context)
            if (packageListInfo.inCart) {
                apiRemoveFromCart(position, packageListInfo)
            } else {
                apiAddToCart(position, packageListInfo)
            }
        }
        holder.llPackage.setOnClickListener {
            vibrate(context)
            // Scene transitions need API 21, so older devices get the same extras without the
            // animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.imgPackage.transitionName = "package_details"
                val intent = Intent(context, PackageDetailsActivity::class.java)
                intent.putExtra("PACKAGE_ID", packageListInfo.packageId)
                intent.putExtra("IMG_URL", packageListInfo.packagePhoto)
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as CustomActivity, holder.imgPackage, holder.imgPackage.transitionName
                )
                // The CustomActivity gets 201 back as the request code in onActivityResult when
                // the details screen returns.
                context.startActivityForResult(intent, 201, options.toBundle()
                )
            } else {
                (context as CustomActivity).startActivityForResult(
                    Intent(context, PackageDetailsActivity::class.java)
                        .putExtra("PACKAGE_ID", packageListInfo.packageId)
                        .putExtra("IMG_URL", packageListInfo.packagePhoto), 201
                )
            }
        }
    }

    /**
     * The request carries the information and package ids, the stored user and vehicle type ids
     * and the admin id; both callbacks dismiss the progress shown here.
     */
    private fun apiAddToCart(pos: Int, packageListInfo: HomePackageList) {
        showProgress(context)
        RetrofitBuilder.getInstance().getRetrofit(context!!).requestToAddToCart(
            packageListInfo.informationId,
            packageListInfo.packageId,
            SP.get(context, "USER_ID"),
            SP.get(context, "SELECTED_VEHICLE_TYPE_ID"),
            Constant.SUPER_ADMIN_ID,
            "CART_API_KEY_PLACEHOLDER"
        ).enqueue(object :
            RetrofitCallback<ArrayList<PackageDetailsInfo>>(context) {
            override fun onSuccess(body: ArrayList<PackageDetailsInfo>) {
                dismissProgress()
                // A failed request leaves inCart and the icon unchanged; notifyDataSetChanged
                // rebinds every row so the new icon appears.
                mHomePackageList[pos].inCart = true
                notifyDataSetChanged()
                mCartChangeListener.onChanges()
            }

            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(context, context!!.getString(R.string.warning), message)
            }
        })
    }

    /**
     * Works like apiAddToCart but sends no information id, and on success it clears inCart.
     */
    private fun apiRemoveFromCart(pos: Int, packageListInfo: HomePackageList) {
        showProgress(context)
        RetrofitBuilder.getInstance().getRetrofit(context!!).requestToRemoveFromCart(
            packageListInfo.packageId,
            SP.get(context, "USER_ID"),
            SP.get(context, "SELECTED_VEHICLE_TYPE_ID"),
            Constant.SUPER_ADMIN_ID,
            "CART_API_KEY_PLACEHOLDER"
        ).enqueue(object :
            RetrofitCallback<ArrayList<PackageDetailsInfo>>(context) {
            override fun onSuccess(body: ArrayList<PackageDetailsInfo>) {
                dismissProgress()
                mHomePackageList[pos].inCart = false
                notifyDataSetChanged()
                mCartChangeListener.onChanges()
            }

            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(context, context!!.getString(R.string.warning), message)
            }
        })
    }

    override fun getItemCount(): Int {
        return mHomePackageList.size
    }
}
