/*
 * Single callback delivering an ArrayList of ServicesList entries to the implementer.
 */
package com.renririo.interfaces

import com.renririo.model.appointmentDetails.ServicesList

import java.util.ArrayList

interface ServiceProgressListener {
    fun onProgressChanges(jobcardServicesList: ArrayList<ServicesList>)
}
