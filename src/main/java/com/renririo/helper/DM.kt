/*
 * Downloads a file into the public Downloads folder with the system DownloadManager and confirms
 * success with a toast. startDownload registers the one shared onComplete receiver before it
 * enqueues the request. The receiver unregisters itself after the first completion broadcast it
 * gets, whichever download that is.
 */
package com.renririo.helper

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import java.io.File

private var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(ctxt: Context, intent: Intent) {
        // vibrate runs for every completion, before the status is read. A missing id extra becomes
        // -1, which matches no row, so no toast follows.
        vibrate(ctxt)
        // The broadcast also comes for a failed or cancelled download, so its status is read.
        val query = DownloadManager.Query().setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))
        (ctxt.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).query(query).use { c ->
            if (c.moveToFirst() && c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
                Toast.makeText(ctxt, "Downloaded Successfully!", Toast.LENGTH_SHORT).show()
        }
        ctxt.unregisterReceiver(this)
    }
}

fun startDownload(mContext: Context?, name: String?, ext: String?, url: String?) {
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()

    // ext is appended directly, so it must carry its own dot: name "invoice" with ext ".pdf" gives
    // invoice.pdf. A null name or ext becomes the text null.
    val file = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/$name$ext")
    if (file.exists()) {
        file.delete()
    }
    // Registering before enqueue keeps the completion broadcast from arriving unheard. A null
    // mContext throws here, after any old file has already been deleted.
    mContext!!.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    val dm = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    val request = DownloadManager.Request(Uri.parse(url))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(true)
            .setTitle(name.toString())
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$name$ext")
    dm.enqueue(request)

}
