/*
 * Argument-free callback, so implementers must re-read any state they need themselves.
 */
package com.renririo.interfaces

interface CartChangeListener {
    fun onChanges()
}
