/*
 * Keeps the banner image, promo code and description views of one row, found by id once when the
 * holder is built.
 */
package com.renririo.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renririo.R

class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imgBanner: ImageView = view.findViewById(R.id.imgBanner)
    val txtPromocode: TextView = view.findViewById(R.id.txtPromocode)
    val txtDescription: TextView = view.findViewById(R.id.txtDescription)
}
