/*
 * Caches the name, price and discount text views and the container of one row, a variant with no
 * image or cart button, each found once at construction.
 */
package com.renririo.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class ProductCartBookNowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txtPackageName = view.findViewById<TextView>(R.id.txtPackageName)!!
    val txtStrikePrice = view.findViewById<TextView>(R.id.txtStrikePrice)!!
    val txtPrice = view.findViewById<TextView>(R.id.txtPrice)!!
    val txtOff = view.findViewById<TextView>(R.id.txtOff)!!
    val llPackage = view.findViewById<LinearLayout>(R.id.llPackage)!!
}
