/*
 * Single callback delivering an ArrayList of JobcardPackageList entries, with no position
 * argument.
 */
package com.renririo.interfaces

import com.renririo.model.appointmentDetails.JobcardPackageList

import java.util.ArrayList

interface PackageProgressListener {
    fun onProgressChanges(jobcardPackageList: ArrayList<JobcardPackageList>)
}
