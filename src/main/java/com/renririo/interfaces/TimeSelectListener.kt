/*
 * Callback contract that reports a selection only by its Int position.
 */
package com.renririo.interfaces

interface TimeSelectListener {
    fun onTimeSelect(pos: Int)
}
