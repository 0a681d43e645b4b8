/*
 * Shows cart packages read-only, with a name, a struck-through full price, a discount percent and
 * a discounted price, but no photo and no remove button. Tapping a row opens
 * PackageDetailsActivity for result code 201 with the package id and photo URL. The context is
 * cast to CustomActivity there, so the adapter must be hosted by one.
 */
package com.renririo.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.activities.PackageDetailsActivity
import com.renririo.helper.vibrate
import com.renririo.model.packageCart.PackageCartList

class PackageCartBookNowAdapter(
    private val context: Context?,
    private val mPackageCartList: ArrayList<PackageCartList>
) : RecyclerView.Adapter<ProductCartBookNowViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCartBookNowViewHolder {
        val inflater = LayoutInflater.from(context)
        val adapterLayout = inflater.inflate(R.layout.view_package_cart_book_now, parent, false)
        return ProductCartBookNowViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: ProductCartBookNowViewHolder, position: Int) {
        val packageCartList = mPackageCartList[position]

        holder.txtPackageName.text = packageCartList.packageName
        holder.txtStrikePrice.text = "\u20b9 ${packageCartList.packageAmount}"
        // The strike-through flag is added to the existing paint flags, so the full price appears
        // crossed out next to the discounted one.
        holder.txtStrikePrice.paintFlags = holder.txtStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // A discount of 15 shows as 15% OFF.
        holder.txtOff.text = "${packageCartList.packageDiscount}% OFF"
        holder.txtPrice.text = "\u20b9 ${packageCartList.packageDiscountAmout}"

        holder.llPackage.setOnClickListener {
            // Vibrates before starting the screen, as the cart adapter does.
            vibrate(context)
            (context as CustomActivity).startActivityForResult(
                Intent(context, PackageDetailsActivity::class.java)
                    .putExtra("PACKAGE_ID", packageCartList.packageId)
                    .putExtra("IMG_URL", packageCartList.packagePhoto), 201)
        }
    }

    override fun getItemCount(): Int {
        return mPackageCartList.size
    }
}
