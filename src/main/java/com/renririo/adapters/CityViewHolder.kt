/*
 * Caches the city tile's icon, clickable container, shadowed background and name views once per
 * inflated row for CityListAdapter; each !! throws if an id is absent.
 */
package com.renririo.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class CityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imgCity = view.findViewById<ImageView>(R.id.imgCity)!!
    val llCity = view.findViewById<LinearLayout>(R.id.llCity)!!
    val llCityBackground = view.findViewById<LinearLayout>(R.id.llCityBackground)!!
    val txtCityName = view.findViewById<TextView>(R.id.txtCityName)!!
}
