/*
 * Collects a title and description from the user and sends them to the server as a request.
 * onCreate wires the back and save controls to onClick, which picks an action by comparing the
 * clicked view with looked-up views. Saving checks the field lengths first and only then calls
 * apiSubmitRequest. That method shows progress, enqueues the Retrofit call and hides progress in
 * both callback paths before showing a dialog.
 */
package com.renririo.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.renririo.CustomActivity
import com.renririo.R
import com.renririo.helper.Constant
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.SP
import com.renririo.helper.setShadow
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.model.MyVehicleInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback
import java.util.ArrayList

class SubmitRequestActivity : CustomActivity(), View.OnClickListener {

    /**
     * Set in onCreate and unwrapped with !! for the Retrofit call, so clicks and the request rely
     * on onCreate having run.
     */
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(R.layout.activity_submit_request)
        setShadow(findViewById<View>(R.id.llHeader))
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSave).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.imgBack)      -> {
                vibrate(mContext)
                finish()
            }

            findViewById<LinearLayout>(R.id.llSave)    -> {
                vibrate(mContext)

                // The trimmed title needs at least 4 characters, so "  ab  " trims to "ab" (length
                // 2) and is rejected.
                if (findViewById<EditText>(R.id.etTitle).text.toString().trim().length < 4)
                    errorDialog(mContext, getString(R.string.required), "Please select valid title.")
                else if (findViewById<EditText>(R.id.etDescription).text.trim().length < 10)
                    errorDialog(mContext, getString(R.string.required), "Please select valid description.")
                else
                    apiSubmitRequest()
            }

        }
    }

    private fun apiSubmitRequest() {
        showProgress(mContext)
        val retrofit = RetrofitBuilder.getInstance().getRetrofit(mContext!!)
        // The user and vehicle type ids are read from SP; the field text is sent as typed,
        // untrimmed.
        val call = retrofit.requestToSubmitRequest(
                SP.get(mContext, "USER_ID"),
                Constant.SUPER_ADMIN_ID, SP.get(mContext, "SELECTED_VEHICLE_TYPE_ID"),
                findViewById<EditText>(R.id.etTitle).text.toString(),
                findViewById<EditText>(R.id.etDescription).text.toString(),
                "YOUR_API_KEY")
        call.enqueue(object : RetrofitCallback<ArrayList<MyVehicleInfo>>(mContext!!) {

            override fun onSuccess(body: ArrayList<MyVehicleInfo>) {
                dismissProgress()
                errorDialog(mContext, getString(R.string.success), "Thank your for submitting request. We'll call you on your registered phone number as soon as possible.\n\nIn case if you are not receiving call back within appropriate time please Contact Us.")
            }

            // Hides progress, then shows the message passed by RetrofitCallback under a warning
            // title.
            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(mContext, getString(R.string.warning), message)
            }
        })
    }
}
