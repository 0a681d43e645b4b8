/*
 * Callback reporting one picked model and its brand, as nullable names and ids.
 */
package com.belvoza.interfaces

interface BrandSingleSelectListener {
    fun onSelected(modelName: String?,modelId: String?,brandName:String?,brandId:String?)
}
