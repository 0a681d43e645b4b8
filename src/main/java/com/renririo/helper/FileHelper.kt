package com.renririo.helper

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object FileHelper {

    /**
     * The file path of a picked image: a file URI's own path, else the MediaStore DATA column,
     * else a copy of the content in the cache folder.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0)?.let { path -> return path }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val file = File(context.cacheDir, uri.lastPathSegment ?: "picked_image")
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
        return file.path
    }
}
