/*
 * Shows cart packages with a name, a struck-through full price, a discount percent, a discounted
 * price and a photo loaded by Glide. The remove icon asks the hosting PackageCartActivity to
 * remove the package by id. A row tap opens PackageDetailsActivity for result code 201 with the
 * package id and photo URL. Both click paths cast context to PackageCartActivity, so the adapter
 * only works inside that activity.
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
import com.renririo.R
import com.renririo.activities.PackageCartActivity
import com.renririo.activities.PackageDetailsActivity
import com.renririo.helper.vibrate
import com.renririo.model.packageCart.PackageCartList

class PackageCartAdapter(
    private val context: Context?,
    private val mPackageCartList: ArrayList<PackageCartList>
) : RecyclerView.Adapter<ProductCartViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCartViewHolder {
        val inflater = LayoutInflater.from(context)
        val adapterLayout = inflater.inflate(R.layout.view_package_cart, parent, false)
        return ProductCartViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: ProductCartViewHolder, position: Int) {
        val packageCartList = mPackageCartList[position]

        holder.txtPackageName.text = packageCartList.packageName
        // An amount of 500 shows as the rupee sign followed by a space and 500.
        holder.txtStrikePrice.text = "\u20b9 ${packageCartList.packageAmount}"
        // OR-ing the flag adds the strike-through while keeping the view's other paint flags.
        holder.txtStrikePrice.paintFlags = holder.txtStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // A discount of 20 shows as 20% OFF.
        holder.txtOff.text = "${packageCartList.packageDiscount}% OFF"
        holder.txtPrice.text = "\u20b9 ${packageCartList.packageDiscountAmout}"

        // The thumbnail stands in while the photo loads and when loading fails; ALL caches both
        // the source image and the resized result on disk.
        Glide
            .with(context!!)
            .load(packageCartList.packagePhoto)
            .placeholder(R.drawable.img_thumb)
            .error(R.drawable.img_thumb)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imgPackage)

        holder.imgRemoveFromCart.setOnClickListener {
            vibrate(context)
            (context as PackageCartActivity).apiRemoveFromCart(packageCartList.packageId)
        }

        holder.llPackage.setOnClickListener {
            vibrate(context)
            // Shared-element transitions need Lollipop or later; older versions open the same
            // screen without the animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The photo view gets this name and is passed as the shared element below, so the
                // animation can carry it into the details screen.
                holder.imgPackage.transitionName = "package_details"
                val intent = Intent(context, PackageDetailsActivity::class.java)
                    .putExtra("PACKAGE_ID", packageCartList.packageId)
                    .putExtra("IMG_URL", packageCartList.packagePhoto)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as PackageCartActivity, holder.imgPackage, holder.imgPackage.transitionName
                )
                context.startActivityForResult(intent, 201, options.toBundle())
            } else
                (context as PackageCartActivity).startActivityForResult(
                    Intent(context, PackageDetailsActivity::class.java)
                        .putExtra("PACKAGE_ID", packageCartList.packageId)
                        .putExtra("IMG_URL", packageCartList.packagePhoto), 201)
        }
    }

    override fun getItemCount(): Int {
        return mPackageCartList.size
    }
}
