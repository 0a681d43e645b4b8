package com.renririo.interfaces

import com.renririo.model.brands.ModelInfo

import java.util.ArrayList

interface ModelMultiSelectListener {
    /**
     * modelList may be null, so implementers must handle a missing list.
     */
    fun onSelection(pos: Int, modelList: ArrayList<ModelInfo>?)
}
