/*
 * Single callback that passes a BrandsInfo together with its Int position to the implementer.
 */
package com.renririo.interfaces

import com.renririo.model.brands.BrandsInfo

interface BrandMultiSelectListener {
    fun onSelected(brandsInfo: BrandsInfo, pos: Int)
}
