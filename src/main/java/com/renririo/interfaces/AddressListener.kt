/*
 * Callback contract reporting either a chosen Int position or an AddressInfo to remove.
 */
package com.renririo.interfaces

import com.renririo.model.AddressInfo

interface AddressListener {
    fun onSelect(pos: Int)
    fun onAddressRemove(addressListInfo: AddressInfo)
}
