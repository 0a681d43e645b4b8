/*
 * Caches the category tile's container, icon and label views once per inflated row for
 * CategoryAdapter; each !! throws at construction if an id is missing.
 */
package com.renririo.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val llCategory = view.findViewById<LinearLayout>(R.id.llCategory)!!
    val imgCategory = view.findViewById<ImageView>(R.id.imgCategory)!!
    val txtCategory = view.findViewById<TextView>(R.id.txtCategory)!!
}
