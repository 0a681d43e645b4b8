/*
 * Lets a signed-in user edit their profile name and email and replace their profile photo. The
 * form is pre-filled from values stored through SP. Saving checks the fields in order, sends the
 * update, then writes the returned profile back to SP before moving on. The photo button opens a
 * camera-or-gallery popup; after permissions are granted it starts a picker, onActivityResult
 * stores the chosen file's path in realFilePath, and requestToUploadImage compresses, previews and
 * uploads it. A progress dialog opens before each network call and both callbacks close it.
 */
package com.renririo.activities

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.CompressFile
import com.renririo.helper.FileHelper
import com.renririo.helper.SP
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.model.ImageInfo
import com.renririo.model.LoginInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpdateUserActivity : CustomActivity(), View.OnClickListener {
    /**
     * Written by onActivityResult just before requestToUploadImage reads it, so the two calls must
     * stay in that order.
     */
    private var realFilePath: String = ""
    /**
     * Kept on the activity between starting the camera and onActivityResult, because the camera
     * writes the photo to this URI rather than returning it in the result intent.
     */
    var mCapturedImageURI: Uri? = null
    /**
     * Set in onCreate; the other methods unwrap it with !!, so none of them may run before
     * onCreate.
     */
    var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_user)
        mContext = this

        findViewById<TextView>(R.id.txtCountryCode).text = "+91"
        // Each field starts with the value last saved under its SP key, so reopening the screen
        // after a successful save shows the updated profile.
        findViewById<EditText>(R.id.etName).setText(SP.get(mContext, "CUSTOMER_NAME"))
        findViewById<EditText>(R.id.etEmailId).setText(SP.get(mContext, "CUSTOMER_EMAIL"))

        findViewById<EditText>(R.id.etPhoneNumber).setText(
            SP.get(mContext,
                "CUSTOMER_MOBILE")
        )
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSave).setOnClickListener(this)
        findViewById<ImageView>(R.id.llChangeLogo).setOnClickListener(this)

        // Shows the stored photo URL, or img_thumb both while it loads and when the load fails.
        Glide.with(mContext!!)
            .load(SP.get(mContext, "CUSTOMER_PROFILE_PHOTO"))
            .placeholder(R.drawable.img_thumb)
            .error(R.drawable.img_thumb)
            .into(findViewById<ImageView>(R.id.imgLogo))

    }

    override fun onClick(v: View?) {
        // Each branch looks the view up again and compares it by identity, so a click from any
        // view not registered in onCreate falls through with no action.
        when {
            v === findViewById<ImageView>(R.id.imgBack) -> {
                vibrate(mContext)

                finish()
            }
            v === findViewById<LinearLayout>(R.id.llSave) -> {
                vibrate(mContext)

                // Checks run in this order, and only the first failing check shows its dialog; no
                // request is sent until all of them pass.
                when {
                    findViewById<EditText>(R.id.etName).text.isNullOrEmpty() -> {
                        errorDialog(
                            mContext,
                            getString(R.string.required),
                            getString(R.string.please_enter_valid_name)
                        )

                    }
                    // Requires exactly ten characters with no other format check, so "98765" is
                    // rejected and any ten characters are accepted.
                    findViewById<EditText>(R.id.etPhoneNumber).text.length != 10 -> {
                        errorDialog(
                            mContext,
                            getString(R.string.required),
                            getString(R.string.please_enter_valid_phone_number)
                        )
                    }

                    // Only requires the text to be non-empty and contain '@', so "a@" passes.
                    findViewById<EditText>(R.id.etEmailId).text.isNullOrEmpty() || !findViewById<EditText>(
                        R.id.etEmailId
                    ).text.contains(
                        "@"
                    ) -> {
                        errorDialog(
                            mContext,
                            getString(R.string.required),
                            getString(R.string.please_enter_valid_emailid)
                        )

                    }
                    else -> {
                        // Only name and email are sent; the phone field is checked but not
                        // included in the request.
                        apiUpdateUserDetails()
                    }
                }
            }
            v === findViewById<ImageView>(R.id.llChangeLogo) -> {
                vibrate(mContext)

                // Builds the menu in a detached MenuBuilder so that MenuPopupHelper can anchor it
                // to the logo view and force its icons to show.
                val popup = MenuBuilder(mContext)
                MenuInflater(mContext).inflate(R.menu.menu_image_picker, popup)

                val menuHelper = MenuPopupHelper(mContext!!, popup, findViewById<ImageView>(R.id.llChangeLogo))
                menuHelper.setForceShowIcon(true)
                popup.setCallback(object : MenuBuilder.Callback {
                    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                        when (item.itemId) {
                            R.id.menu_camera -> {
                                vibrate(mContext)

                                this@UpdateUserActivity.askPermission(
                                    READ_EXTERNAL_STORAGE,
                                    WRITE_EXTERNAL_STORAGE,
                                    CAMERA
                                ) {
                                    //all permissions already granted or just granted
                                    val values = ContentValues()
                                    // The title is the current time in milliseconds followed by
                                    // "IMAGES", so millis 1234 give "1234IMAGES".
                                    values.put(
                                        MediaStore.Images.Media.TITLE,
                                        System.currentTimeMillis().toString() + "IMAGES"
                                    )
                                    // Inserting an empty MediaStore row first reserves the URI
                                    // that the camera app will write the full-size photo into.
                                    mCapturedImageURI = mContext!!.contentResolver.insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                                    )
                                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI)
                                    // Request code 1 sends the result to the camera branch of
                                    // onActivityResult.
                                    startActivityForResult(intent, 1)

                                }.onDeclined {
                                }

                                // Returning true tells the menu that the item was handled.
                                return true
                            }
                            R.id.menu_gallery -> {
                                vibrate(mContext)

                                this@UpdateUserActivity.askPermission(
                                    READ_EXTERNAL_STORAGE,
                                    WRITE_EXTERNAL_STORAGE,
                                    CAMERA
                                ) {
                                    //all permissions already granted or just granted
                                    val galleryIntent = Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.INTERNAL_CONTENT_URI
                                    )
                                    galleryIntent.type = "image/*"
                                    // Request code 0 sends the picked image to the gallery branch
                                    // of onActivityResult.
                                    startActivityForResult(galleryIntent, 0)
                                }.onDeclined {
                                }
                                return true
                            }
                            else -> return false
                        }
                    }

                    override fun onMenuModeChange(menu: MenuBuilder) {}
                })

                // Nothing is shown until this call; the callback set above receives the item the
                // user picks.
                menuHelper.show()

            }
        }
    }

    /**
     * Sends the stored USER_ID with the edited name and email; the form stays open until one of
     * the callbacks runs.
     */
    private fun apiUpdateUserDetails() {
        showProgress(mContext)

        RetrofitBuilder.getInstance().getRetrofit(mContext!!).requestToUpdateUserDetails(
            SP.get(mContext, "USER_ID"),
            findViewById<EditText>(R.id.etName).text.toString(),
            findViewById<EditText>(R.id.etEmailId).text.toString(),
            "YOUR_API_KEY"
        ).enqueue(object : RetrofitCallback<LoginInfo>(mContext!!) {
            override fun onSuccess(result: LoginInfo) {
                dismissProgress()

                // Overwrites every stored profile value with the server's copy, so the SP keys
                // read in onCreate reflect what the server accepted.
                SP.save(mContext, "LOGIN_STATUS", "SP_TRUE")
                SP.save(mContext, "USER_ID", result.userId)
                SP.save(mContext, "CART_TOTAL", result.cartTotal)
                SP.save(mContext, "CUSTOMER_MOBILE", result.customerPhoneNumber)
                SP.save(mContext, "CUSTOMER_NAME", result.customerName)
                SP.save(mContext, "CUSTOMER_EMAIL", result.customerEmail)
                SP.save(
                    mContext,
                    "CUSTOMER_PROFILE_PHOTO",
                    result.customerProfilePhoto
                )
                // Reads the extras of the Intent that started this activity: when it carries
                // REQUIRED, the flow continues to AddVehicleActivity and forwards the same flag.
                if (intent.hasExtra("REQUIRED")) {
                    startActivity(
                        Intent(mContext, AddVehicleActivity::class.java)
                            .putExtra("REQUIRED", "REQUIRED")
                    )
                    finish()
                } else {
                    // Otherwise the activity returns RESULT_OK with an empty intent to whichever
                    // screen started it.
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }

            }

            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(
                    mContext,
                    getString(R.string.warning),
                    message
                )
            }
        })

    }

    // Request code 0 is a gallery pick, 1 is a camera capture
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null result intent, a null path or an error thrown while preparing the upload is
        // caught below, so no upload starts; the progress is closed and a message shown.
        super.onActivityResult(requestCode, resultCode, data)
        // The try wraps requestToUploadImage as well, so a synchronous failure while it prepares
        // the upload also reaches the catch.
        try {
            when (requestCode) {
                0 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        // Both !! operators turn a missing result intent or an unresolved path
                        // into an exception that the catch below handles.
                        realFilePath = getRealPathFromURI(data!!.data)!!
                        requestToUploadImage()
                    }


                }
                1 -> {
                    if (resultCode == Activity.RESULT_OK && mCapturedImageURI != null) {
                        // Returns an empty string instead of throwing when the path cannot be
                        // read, so that case does not reach the catch.
                        realFilePath = getCameraPathFromURI(mCapturedImageURI!!)
                        requestToUploadImage()
                    }

                }
            }
        } catch (e: Exception) {
            // Needed because requestToUploadImage may already have opened the progress dialog
            // before the exception was thrown.
            dismissProgress()
            errorDialog(mContext, getString(R.string.warning), getString(R.string.something_went_wrong))
        }
    }

    private fun requestToUploadImage() {
        // Shown before compression, so an exception later in this method leaves the dialog open
        // until the caller's catch dismisses it.
        showProgress(mContext)

        val file = CompressFile.getCompressedImageFile(File(realFilePath))
        // Previews the compressed local file right away, before the upload completes.
        Glide.with(mContext!!)
            .load(file)
            .placeholder(R.drawable.img_thumb)
            .error(R.drawable.img_thumb)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageView>(R.id.imgLogo))


        // The !! throws if compression returned null; the exception reaches onActivityResult's
        // catch.
        val imageRequestBody = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            file!!
        )

        // The server receives the file under the form field "profile_photo", with the compressed
        // file's own name.
        val image =
            MultipartBody.Part.createFormData("profile_photo", file.name, imageRequestBody)


        // The user id goes in as a separate plain-text multipart part next to the image.
        val userId =
            RequestBody.create(
                MediaType.parse("text/plain"),
                SP.get(mContext, "USER_ID")
            )


        RetrofitBuilder.getInstance().getRetrofit(mContext).uploadUserPhoto(
            userId,
            image,
            "YOUR_API_KEY"
        ).enqueue(object : RetrofitCallback<ImageInfo>(mContext!!) {
            override fun onSuccess(result: ImageInfo) {
                dismissProgress()
                // Stores the returned URL so that onCreate shows the new photo the next time the
                // screen opens.
                SP.save(
                    mContext,
                    "CUSTOMER_PROFILE_PHOTO",
                    result.profilePhoto
                )
                // Replaces the local preview with the copy the server returned.
                Glide.with(mContext!!)
                    .load(result.profilePhoto)
                    .placeholder(R.drawable.img_thumb)
                    .error(R.drawable.img_thumb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView>(R.id.imgLogo))

            }

            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(
                    mContext,
                    getString(R.string.warning),
                    message
                )
            }
        })
    }

    /**
     * Hands the resolution of the gallery URI to FileHelper.getPath; the !! throws when the URI is
     * null, and onActivityResult catches it.
     */
    private fun getRealPathFromURI(contentUri: Uri?): String? {
        return FileHelper.getPath(mContext!!, contentUri!!)

    }

    /**
     * Reads the file path from the DATA column of the MediaStore row created for the camera; use
     * closes the cursor whether or not the read succeeds.
     */
    private fun getCameraPathFromURI(contentUri: Uri): String {
        return try {
            val proj = arrayOf(MediaStore.MediaColumns.DATA)
            val cursor = mContext!!.contentResolver.query(contentUri, proj, null, null, null)
            cursor!!.use {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                // The return value is not checked, so an empty cursor makes getString throw; that
                // exception, and a null cursor, both end in the empty-string result.
                cursor.moveToFirst()
                cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            ""
        }

    }


}
