/*
 * Caches the views of one package-list row, looked up once per holder so PackageListAdapter can
 * rebind them on each scroll.
 */
package com.renririo.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

import de.hdodenhof.circleimageview.CircleImageView

class PackageListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each lookup is force-unwrapped, so a layout missing any of these ids throws when the holder
     * is built.
     */
    val imgPackage = view.findViewById<CircleImageView>(R.id.imgPackage)!!
    val txtPackageName = view.findViewById<TextView>(R.id.txtPackageName)!!
    val txtPackageDescription = view.findViewById<TextView>(R.id.txtPackageDescription)!!
    val txtStrikePrice = view.findViewById<TextView>(R.id.txtStrikePrice)!!
    val txtPrice = view.findViewById<TextView>(R.id.txtPrice)!!
    val imgAddToCart = view.findViewById<ImageView>(R.id.imgAddToCart)!!
    val txtOff = view.findViewById<TextView>(R.id.txtOff)!!
    val llPackage = view.findViewById<LinearLayout>(R.id.llPackage)!!
}
