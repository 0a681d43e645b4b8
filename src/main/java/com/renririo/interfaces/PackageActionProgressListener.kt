/*
 * Single callback passing an Int position together with an ArrayList of ServicesActionList
 * entries.
 */
package com.renririo.interfaces

import com.renririo.model.appointmentDetails.ServicesActionList

import java.util.ArrayList

interface PackageActionProgressListener {
    fun onProgressChanges(pos: Int, servicesActionList: ArrayList<ServicesActionList>)
}
