/*
 * Lists the models of one brand inside an expanded brand row. A tap on a model reports that model,
 * together with the brand this adapter was built for, to the given BrandSingleSelectListener.
 */
package com.renririo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.vibrate
import com.renririo.model.brands.ModelInfo
import com.belvoza.interfaces.BrandSingleSelectListener

import java.util.ArrayList

class MasterModelAdapter(
    val context: Context?,
    val brandId:String,
    val brandName:String,
    val mModelInfo: ArrayList<ModelInfo>,
    val mBrandSingleSelectListener: BrandSingleSelectListener,
    private val mPos:Int) :
    RecyclerView.Adapter<ModelViewHolder>() {

    /**
     * The view type comes from each ModelInfo, but onCreateViewHolder inflates the same layout for
     * any type.
     */
    override fun getItemViewType(position: Int): Int {
        return mModelInfo[position].viewType
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder {
        return ModelViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.view_master_models,
                parent, false
            )
        )
    }
    override fun onBindViewHolder(holder: ModelViewHolder, position: Int) {
        (context as CustomActivity).runOnUiThread(Runnable {
            val modelInfo: ModelInfo = mModelInfo[position]
            holder.txtVehicleModels.text = modelInfo.modelName
            holder.llMain.setOnClickListener {
                vibrate(context)
                // modelName and modelId must be non-null. The arguments follow the listener's
                // order: model name, model id, brand name, brand id.
                mBrandSingleSelectListener.onSelected(modelInfo.modelName!!,modelInfo.modelId!!,brandName,brandId)
            }
        })
    }

    override fun getItemCount(): Int {
        return mModelInfo.size
    }
}
