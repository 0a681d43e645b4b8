/*
 * Binds a list of home package categories into a RecyclerView of icon-and-name tiles. When a tile
 * is tapped, it opens CategoryPackageListActivity for that category. onBindViewHolder loads the
 * icon with Glide and sets up the click handler. The handler passes the category id and icon URL
 * as extras and starts the activity from the hosting Dashboard with request code 201. On Lollipop
 * and above it adds a shared-element transition.
 */
package com.renririo.adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renririo.Dashboard
import com.renririo.R
import com.renririo.activities.CategoryPackageListActivity
import com.renririo.helper.vibrate
import com.renririo.model.home.HomePackageCategory

class CategoryAdapter(private val context: Context?, private var mHomePackageCategory: ArrayList<HomePackageCategory>) : RecyclerView.Adapter<CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_categories, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val homePackageCategory = mHomePackageCategory[position]
        // img_thumb shows while the icon loads and stays if loading fails; DiskCacheStrategy.ALL
        // lets recycled rows reload from the disk cache.
        Glide.with(context!!)
                .load(homePackageCategory.packageTypeIcon)
                .placeholder(R.drawable.img_thumb)
                .error(R.drawable.img_thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCategory)

        holder.txtCategory.text = homePackageCategory.packageTypeName
        holder.llCategory.setOnClickListener {

            vibrate(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The receiving screen's image must use the same transition name for the animation
                // to pair the two views.
                holder.imgCategory.transitionName = "package_details"
                val intent = Intent(context, CategoryPackageListActivity::class.java)
                intent.putExtra("PACKAGE_ID", homePackageCategory.packageTypeId)
                intent.putExtra("IMG_URL", homePackageCategory.packageTypeIcon)

                // The scene transition needs an Activity, so the context must be a Dashboard,
                // which then receives the result under request code 201.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context as Dashboard, holder.imgCategory, holder.imgCategory.transitionName)
                context.startActivityForResult(intent, 201, options.toBundle())
            } else {
                (context as Dashboard).startActivityForResult(Intent(context, CategoryPackageListActivity::class.java)
                        .putExtra("PACKAGE_ID", homePackageCategory.packageTypeId)
                        .putExtra("IMG_URL", homePackageCategory.packageTypeIcon), 201)


            }
        }

    }

    override fun getItemCount(): Int = mHomePackageCategory.size
}
