/*
 * Shows a list of vehicle brands in which each row holds its own nested list of that brand's
 * models and can expand or collapse. Binding a brand row builds a fresh MasterModelAdapter for its
 * models and wires it to mModelListener, so a tap on a model travels up through that listener to
 * the hosting MasterBrandsActivity. Tapping a brand header flips the brand's isOpen flag and
 * reports the brand and its position to the BrandMultiSelectListener. Binding needs the context to
 * be a CustomActivity, and model selection needs it to be a MasterBrandsActivity.
 */
package com.renririo.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.activities.MasterBrandsActivity
import com.renririo.helper.setVertical
import com.renririo.helper.vibrate
import com.renririo.interfaces.BrandMultiSelectListener
import com.renririo.model.brands.BrandsInfo
import com.belvoza.interfaces.BrandSingleSelectListener

import java.util.ArrayList

class MasterBrandsAdapter(
    val context: Context?,
    val mBrandsInfo: ArrayList<BrandsInfo>,
    private val multiSelect: Boolean,
    val mBrandMultiSelectListener: BrandMultiSelectListener
) :
    RecyclerView.Adapter<BrandsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandsViewHolder {
        return BrandsViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.view_master_brands,
                parent, false
            )
        )
    }
    override fun onBindViewHolder(holder: BrandsViewHolder, position: Int) {
        (context as CustomActivity).runOnUiThread(Runnable {
            val brandsInfo: BrandsInfo = mBrandsInfo[position]
            holder.txtVehicleBrand.text = brandsInfo.brandName
            // modelInfo must be non-null for every brand, and its size is shown in brackets, so a
            // brand with 7 models shows "(7)".
            holder.txtModelCount.text = "(" + brandsInfo.modelInfo!!.size + ")"
            setVertical(context, holder.rvModelList, false)
            // A new nested adapter is made on every bind, so the inner list always matches the
            // brand now at this position.
            holder.rvModelList.adapter = MasterModelAdapter(context,brandsInfo.brandId!!, brandsInfo.brandName!!,
                          brandsInfo.modelInfo!!,mModelListener,position)

            // isOpen alone decides whether the models show: an up arrow means the list is visible,
            // and a down arrow means it is hidden.
            if (brandsInfo.isOpen) {
                holder.rvModelList.visibility = View.VISIBLE
                holder.imgArrow.setImageResource(R.drawable.ic_arrow_up)
            } else {
                holder.rvModelList.visibility = View.GONE
                holder.imgArrow.setImageResource(R.drawable.ic_arrow_down)
            }
            holder.flBrands.setOnClickListener {
                vibrate(context)
                // A brand with no models never toggles and never notifies the listener. The
                // adapter does not redraw the row itself, so the flipped flag only shows on this
                // row's next bind.
                if(brandsInfo.modelInfo!!.isNotEmpty()){
                    brandsInfo.isOpen = !brandsInfo.isOpen
                    mBrandMultiSelectListener.onSelected(mBrandsInfo[position],position)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mBrandsInfo.size
    }

    // Hands the picked brand and model back to the caller when the screen was opened for selection
    val mModelListener = object : BrandSingleSelectListener{
        override fun onSelected(
            modelName: String?,
            modelId: String?,
            brandName: String?,
            brandId: String?
        ) {
            val activity = context as MasterBrandsActivity
            // Without the SELECT_LIST extra, a model tap does nothing here. With it, the four
            // values go back under the VEHICLE_* keys and the activity closes.
            if (activity.intent.hasExtra("SELECT_LIST")) {

                val intent = Intent()
                intent.putExtra("VEHICLE_BRAND_ID", brandId)
                intent.putExtra("VEHICLE_BRAND_NAME", brandName)
                intent.putExtra("VEHICLE_MODEL_ID", modelId)
                intent.putExtra("VEHICLE_MODEL_NAME", modelName)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()

            }
        }

    }

}
