/*
 * Binds a list of MyVehicleInfo records to rows inflated from view_my_vehicle. Each row gets a
 * type icon and three text fields. Tapping a row writes that vehicle's id, brand, model, model id,
 * number, type and fuel type through SP.save under SELECTED_* keys, so later code can read the
 * choice back from there.
 */
package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renririo.R
import com.renririo.helper.SP
import com.renririo.helper.setVehicleTypeIcon
import com.renririo.model.MyVehicleInfo

class MyVehicleAdapter(
    private val context: Context?,
    private val mMyVehicleInfo: ArrayList<MyVehicleInfo>
) : RecyclerView.Adapter<MyVehicleViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVehicleViewHolder {
        val inflater = LayoutInflater.from(context)
        val adapterLayout = inflater.inflate(R.layout.view_my_vehicle, parent, false)
        return MyVehicleViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: MyVehicleViewHolder, position: Int) {
        val myVehicleInfo = mMyVehicleInfo[position]

        // Both context and vehicleType are forced non-null here, so a null in either throws during
        // binding.
        setVehicleTypeIcon(context!!, myVehicleInfo.vehicleType!!, holder.imgInitial)

        holder.txtVehicleNumber.text = myVehicleInfo.vehicleNumber
        // Brand A and model B show as "A - B"; a null part is printed as the text null by the
        // string template.
        holder.txtBrandModel.text = "${myVehicleInfo.brandName} - ${myVehicleInfo.modelName}"
        holder.txtFuelType.text = myVehicleInfo.vehicleFuelType

        holder.llVehicle.setOnClickListener {
            // The listener reads the list at the position captured when the row was bound, not the
            // holder's current position.
            SP.save(context, "SELECTED_VEHICLE_TYPE_ID", mMyVehicleInfo[position].vehicleId)
            SP.save(context, "SELECTED_BRAND_NAME", mMyVehicleInfo[position].brandName)
            SP.save(context, "SELECTED_MODEL_NAME", mMyVehicleInfo[position].modelName)
            SP.save(context, "SELECTED_MODEL_ID", mMyVehicleInfo[position].modelId)
            SP.save(context, "SELECTED_VEHICLE_NUMBER", mMyVehicleInfo[position].vehicleNumber)
            SP.save(context, "SELECTED_VEHICLE_TYPE", mMyVehicleInfo[position].vehicleType)
            SP.save(context, "SELECTED_VEHICLE_FUEL_TYPE", mMyVehicleInfo[position].vehicleFuelType)
        }
    }

    override fun getItemCount(): Int {
        return mMyVehicleInfo.size
    }
}
