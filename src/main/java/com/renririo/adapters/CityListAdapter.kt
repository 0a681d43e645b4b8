/*
 * Shows cities as shadowed tiles with a name and a Glide-loaded icon, and records the tapped city
 * as the user's choice. On tap it saves the city and state names to SP and then finishes the
 * hosting LocationActivity. Before finishing, it either opens Dashboard or returns RESULT_OK to
 * the caller.
 */
package com.renririo.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renririo.Dashboard
import com.renririo.R
import com.renririo.activities.LocationActivity
import com.renririo.helper.SP
import com.renririo.helper.setShadow
import com.renririo.helper.vibrate
import com.renririo.model.CityInfo

class CityListAdapter(private val context: Context?, private var mCityInfo: ArrayList<CityInfo>) : RecyclerView.Adapter<CityViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_city, parent, false)
        return CityViewHolder(view)
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val cityInfo = mCityInfo[position]

        setShadow(holder.llCityBackground)

        holder.txtCityName.text = cityInfo.cityName
        Glide.with(context!!).load(cityInfo.icon)
                .placeholder(R.drawable.img_thumb)
                .error(R.drawable.img_thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgCity)

        holder.llCity.setOnClickListener({
            vibrate(context)
            // Both names are saved before finishing because the result Intent carries no data, so
            // the next screen must read the choice from SP.
            SP.save(context, "SELECTED_CITY_NAME", cityInfo.cityName)
            SP.save(context, "SELECTED_STATE_NAME", cityInfo.stateName)

            // The context must be a LocationActivity here. A REQUIRED extra on its launch intent
            // makes the adapter open Dashboard; without it, the adapter returns a result to the
            // caller instead.
            if ((context as LocationActivity).intent.hasExtra("REQUIRED")){
                context!!.startActivity(Intent(context, Dashboard::class.java))
                context.finish()
            }else{
                context.setResult(Activity.RESULT_OK, Intent())
                context.finish()
            }
        })
    }

    override fun getItemCount(): Int = mCityInfo.size
}
