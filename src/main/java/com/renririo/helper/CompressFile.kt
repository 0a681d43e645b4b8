/*
 * Makes a small, upright copy of an image file. getCompressedImageFile reads only the bounds,
 * picks a power-of-two sample size and decodes the reduced bitmap. It then rotates the bitmap by
 * its EXIF orientation through rotateImage. It writes the result into the RenriRio folder as PNG
 * or JPEG, chosen by getFileExt.
 */
package com.renririo.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object CompressFile {

    /**
     * Returns a downscaled copy, rotated upright from its EXIF tag, in the RenriRio folder on
     * external storage. Returns null on any exception or if the folder can't be created.
     */
    fun getCompressedImageFile(file: File): File? {
        try {
            // This first pass decodes only the bounds into o, so no pixel memory is allocated.
            val o = BitmapFactory.Options()
            o.inJustDecodeBounds = true
            o.inSampleSize = 6
            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, o)
            inputStream!!.close()
            // The new size we want to scale to
            val REQUIRED_SIZE = 100

            // Find the correct scale value. It should be the power of 2.
            var scale = 1

            // Doubling stops once either halved side would fall below 100. For bounds of 800x600
            // the scale goes 1, 2, 4 and stops at 4, since 800/4/2=100 but 600/4/2=75.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2
            }


            //Decode with inSampleSize
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)

            var selectedBitmap: Bitmap? = BitmapFactory.decodeStream(inputStream, null, o2)

            val exif = ExifInterface(file!!.absolutePath)!!
            val orientation = exif!!.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )

            // Flip and transpose orientations fall to the else branch and leave the bitmap as
            // decoded.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> selectedBitmap =
                    rotateImage(selectedBitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> selectedBitmap =
                    rotateImage(selectedBitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> selectedBitmap =
                    rotateImage(selectedBitmap, 270f)
                else -> {
                }
            }

            inputStream!!.close()

            var mediaStorageDir = Environment.getExternalStorageDirectory().toString() + "/RenriRio"
            var folder = File(mediaStorageDir)
            if (!folder.exists()) {
                if (!folder.mkdir()) return null
            }
            folder = File(folder.absolutePath)
            // Spaces are stripped from the name, so "my photo.jpg" becomes "myphoto.jpg", and an
            // older file with that name is deleted first.
            val destinationFile = File(folder, file.name.replace(" ",""))
            if (destinationFile.exists()) {
                destinationFile.delete()
            }

            val outputStream = FileOutputStream(destinationFile)
            // Only the extensions png and PNG give PNG output. Every other name, including mixed
            // case such as Png, is written as JPEG at quality 100.
            if (getFileExt(file!!.name) == "png" || getFileExt(file.name) == "PNG") {
                selectedBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            } else {
                selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
            outputStream.close()
            return destinationFile
        } catch (e: Exception) {
        }

        return null

    }

    private fun getFileExt(fileName: String): String {
        // With no dot, lastIndexOf gives -1 and the whole name comes back, so such a file is
        // written as JPEG.
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length)
    }

    /**
     * A null source throws at source!!, and the caller's catch turns that into a null result. The
     * filter flag smooths the rotated pixels.
     */
    private fun rotateImage(source: Bitmap?, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source!!, 0, 0, source.width, source.height,
            matrix, true
        )
    }
}
