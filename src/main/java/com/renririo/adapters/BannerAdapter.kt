package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renririo.R
import com.renririo.model.home.HomeBannerList
import java.util.ArrayList

/**
 * Shows one banner per HomeBannerList entry: an image, a description and a promo code.
 */
class BannerAdapter(private val context: Context?, private var mDashboardBannerInfo: ArrayList<HomeBannerList>) :
    RecyclerView.Adapter<MyViewHolder>() {


    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; parent is still passed
        // so the layout params resolve against it.
        val mView: View = LayoutInflater.from(context).inflate(R.layout.view_banner, parent, false)
        return MyViewHolder(mView)
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val dashboardBannerList: HomeBannerList = mDashboardBannerInfo.get(position)

        //Set banner
        Glide.with(context!!)
            .load(dashboardBannerList.bannerPhoto)
            .placeholder(R.drawable.img_thumb)
            .error(R.drawable.img_thumb)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imgBanner)

        //Set description
        holder.txtDescription.text = dashboardBannerList.bannerDescription

        //Set promocode
        holder.txtPromocode.text = dashboardBannerList.promocode
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        // Reflects the list as currently held; changes to it show only after the adapter is
        // notified.
        return mDashboardBannerInfo!!.size
    }

}
