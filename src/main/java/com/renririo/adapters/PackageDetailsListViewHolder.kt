/*
 * Caches a row's package-name TextView so binding code can set it without repeated lookups.
 */
package com.renririo.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renririo.R

class PackageDetailsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txtPackageName = view.findViewById<TextView>(R.id.txtPackageName)!!
}
