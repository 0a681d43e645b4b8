/*
 * Shows a list of AddressInfo rows, each with an initial letter, the address, a house and landmark
 * line, and a delete icon whose visibility is set by the constructor flag. Row and delete taps are
 * passed to AddressListener. When the host activity was started with a "SELECT_LIST" extra,
 * tapping a row also returns that address's fields as a RESULT_OK result and closes the activity.
 * Binding and the item count both read the list the caller passed in, so changes to it appear only
 * after the adapter is notified.
 */
package com.renririo.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.vibrate
import com.renririo.interfaces.AddressListener
import com.renririo.model.AddressInfo
import java.util.ArrayList

class AddressAdapter(private val context: Context?, private val mAddressListInfo: ArrayList<AddressInfo>, private val mAddressListener: AddressListener, private var visibleDeleteButton: Boolean) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    private var userAddressId: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val mView: View = LayoutInflater.from(context).inflate(R.layout.view_address, parent, false)
        return AddressViewHolder(mView)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val addressListInfo: AddressInfo = mAddressListInfo[position]
        // Takes the first letter of the type and uppercases it, e.g. "home" gives "H". An empty
        // addressType makes substring throw.
        holder.txtInitial.text = addressListInfo.addressType.substring(0, 1).toUpperCase()
        holder.txtAddress.text = addressListInfo.deliveryAddress
        // Joins the two fields with a comma, e.g. "12" and "Near Park" give "12, Near Park".
        holder.txtHouseLandamrk.text = addressListInfo.deliveryHouseNo +
                ", " +
                addressListInfo.deliveryLandMark

        // Set again on every bind, so a recycled holder's delete icon acts on the item it
        // currently shows.
        holder.llDelete.setOnClickListener {
            vibrate(context)
            userAddressId = addressListInfo.userAddressId
            mAddressListener.onAddressRemove(addressListInfo)
        }

        // Both branches are needed because a recycled holder keeps whatever visibility it had
        // before.
        if (visibleDeleteButton) {
            holder.llDelete.visibility = View.VISIBLE
        } else {
            holder.llDelete.visibility = View.GONE
        }

        holder.llAddress.setOnClickListener {
            vibrate(context)
            // Passes the position captured when this row was bound.
            mAddressListener.onSelect(position)
            // The cast requires the adapter's context to be a CustomActivity; the extra check
            // makes the list act as a picker only when it was opened for selection.
            if ((context as CustomActivity).intent.hasExtra("SELECT_LIST")) {
                val intent = Intent()
                intent.putExtra("DELEVERY_ADDRESS_ID", addressListInfo.userAddressId)
                intent.putExtra("DELEVERY_HOUSE_NO", addressListInfo.deliveryHouseNo)
                intent.putExtra("DELEVERY_LANDMARK", addressListInfo.deliveryLandMark)
                intent.putExtra("DELEVERY_ADDRESS", addressListInfo.deliveryAddress)
                intent.putExtra("DELEVERY_ADDRESS_TYPE", addressListInfo.addressType)

                context.setResult(Activity.RESULT_OK, intent)
                context.finish()
            }
        }
    }

    override fun getItemCount(): Int {
        return mAddressListInfo.size
    }

    /**
     * Each view is looked up once per holder; the !! fails when the holder is created if the
     * inflated layout lacks an id.
     */
    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtInitial: TextView = itemView.findViewById<TextView>(R.id.txtInitial)!!
        val txtAddress: TextView = itemView.findViewById<TextView>(R.id.txtAddress)!!
        val txtHouseLandamrk: TextView = itemView.findViewById<TextView>(R.id.txtHouseLandamrk)!!
        val llDelete: ImageView = itemView.findViewById<ImageView>(R.id.llDelete)!!
        val llAddress: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llAddress)!!
    }
}
