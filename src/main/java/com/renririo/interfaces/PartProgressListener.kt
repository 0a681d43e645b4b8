/*
 * Single callback delivering an ArrayList of PartsList entries to the implementer.
 */
package com.renririo.interfaces

import com.renririo.model.appointmentDetails.PartsList

import java.util.ArrayList

interface PartProgressListener {
    fun onProgressChanges(jobcardPartsList: ArrayList<PartsList>)
}
