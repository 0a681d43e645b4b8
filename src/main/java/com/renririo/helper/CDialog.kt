/*
 * Shows at most one error dialog and one progress dialog at a time, each held in a file-level
 * variable that the next call replaces. Each show call first dismisses the dialog left from an
 * earlier call, then builds a fresh one from its layout and shows it. dismissProgress closes the
 * progress dialog and clears its reference, so the next showProgress starts clean.
 */
package com.renririo.helper

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.renririo.R

private var errorDialog: AlertDialog? = null

fun errorDialog(mContext: Context?, title: String, message: String) {
    if (errorDialog != null) if (errorDialog!!.isShowing) errorDialog!!.dismiss()
    errorDialog = AlertDialog.Builder(mContext).create()
    val inflater = LayoutInflater.from(mContext)
    val dialogView = inflater.inflate(R.layout.dialog_error, null)
    errorDialog!!.setView(dialogView)
    errorDialog!!.setCancelable(true)
    errorDialog!!.setCanceledOnTouchOutside(true)
    val txtTitle = dialogView.findViewById<View>(R.id.txtTitle) as TextView
    val txtMessage = dialogView.findViewById<View>(R.id.txtMessage) as TextView
    val btnOK = dialogView.findViewById<View>(R.id.btnOK) as TextView
    txtTitle.text = title
    txtMessage.text = message
    // Both this button and a touch outside close the dialog, but only the button calls vibrate
    // first.
    btnOK.setOnClickListener {
        vibrate(mContext)
        errorDialog!!.dismiss()
    }
    // If show throws, the stack trace is printed and the dialog stays built but hidden.
    if (!errorDialog!!.isShowing) try {
        errorDialog!!.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private var progressDialog: AlertDialog? = null
fun showProgress(mContext: Context?) {
    if (progressDialog != null) if (progressDialog!!.isShowing) progressDialog!!.dismiss()
    progressDialog = AlertDialog.Builder(mContext).create()
    val inflater = LayoutInflater.from(mContext)
    val dialogView = inflater.inflate(R.layout.dialog_progress, null)
    progressDialog!!.setView(dialogView)
    progressDialog!!.setCancelable(true)
    progressDialog!!.setCanceledOnTouchOutside(true)
    if (!progressDialog!!.isShowing) try {
        progressDialog!!.show()
    } catch (e: Exception) {
        e.printStackTrace();
    }
}

fun dismissProgress() {
    if (progressDialog != null) if (progressDialog!!.isShowing) try {
        progressDialog!!.dismiss()
    } catch (e: Exception) {
        e.printStackTrace();
    }
    // The reference is cleared even when the dialog was already closed or dismiss threw.
    progressDialog = null
}
