/*
 * Caches the views of one cart row (image, name, both prices, discount, a remove button and the
 * container), each found once when the holder is created.
 */
package com.renririo.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

import de.hdodenhof.circleimageview.CircleImageView

class ProductCartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A missing id throws at construction, because every lookup is force-unwrapped with !!.
     */
    val imgPackage = view.findViewById<CircleImageView>(R.id.imgPackage)!!
    val txtPackageName = view.findViewById<TextView>(R.id.txtPackageName)!!
    val txtStrikePrice = view.findViewById<TextView>(R.id.txtStrikePrice)!!
    val txtPrice = view.findViewById<TextView>(R.id.txtPrice)!!
    val imgRemoveFromCart = view.findViewById<ImageView>(R.id.imgRemoveFromCart)!!
    val txtOff = view.findViewById<TextView>(R.id.txtOff)!!
    val llPackage = view.findViewById<LinearLayout>(R.id.llPackage)!!
}
