/*
 * Callback contract that hands the implementer only an Int position, not the chosen item.
 */
package com.renririo.interfaces

interface DateSelectListener {
    fun onDateSelected(pos: Int)
}
