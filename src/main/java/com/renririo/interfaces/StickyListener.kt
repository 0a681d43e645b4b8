/*
 * Two callbacks: one passes an ArrayList of PackageTypeInfo, the other a Boolean show flag.
 */
package com.renririo.interfaces

import com.renririo.model.PackageTypeInfo

import java.util.ArrayList

interface StickyListener {
    fun packageTypeList(packageTypeList: ArrayList<PackageTypeInfo>)
    fun onHideShow(show: Boolean)
}
