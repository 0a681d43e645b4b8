/*
 * Runs phone-number sign-in. onCreate starts Firebase phone verification for the number built from
 * the "+91" and PHONE_NUMBER intent extras. The callbacks object either signs in at once on
 * automatic completion, or stores the verification id and resend token when a code is sent.
 * Tapping verify turns the typed code and that stored id into a credential. A successful Firebase
 * sign-in then calls the login API, whose response is saved to SP and picks the next screen. A
 * progress dialog is shown before each async step and dismissed in that step's callback.
 */
package com.renririo.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renririo.CustomActivity
import com.renririo.Dashboard
import com.renririo.R
import com.renririo.helper.Constant
import com.renririo.helper.dismissProgress
import com.renririo.helper.errorDialog
import com.renririo.helper.setShadow
import com.renririo.helper.showProgress
import com.renririo.helper.vibrate
import com.renririo.helper.SP
import com.renririo.model.LoginInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.iid.FirebaseInstanceId
import java.util.concurrent.TimeUnit

class PhoneVerificationActivity : CustomActivity(), View.OnClickListener {

    private var mAuth: FirebaseAuth? = null

    /**
     * Assigned in onCreate before startPhoneNumberVerification runs, which dereferences it with
     * !!, so that order must be kept.
     */
    private var mCallbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

    /**
     * Stays empty until onCodeSent runs, so a verify tap before a code is sent builds its
     * credential from this empty value.
     */
    private var mVerificationId: String = ""
    /**
     * Null until onCodeSent runs; the resend branch of onClick finishes the activity instead of
     * resending while it is null.
     */
    private var mResendToken: PhoneAuthProvider.ForceResendingToken? = null

    private val keyVerificationInProgress = "key_verify_in_progress"
    private var mContext: Context? = null

    /**
     * Set true when a verification request is queued and false when the callbacks report
     * completion or failure; it is written to and read back from the saved-instance bundle.
     */
    private var mVerificationInProgress = false
    /**
     * Filled in asynchronously by the instance-id listener; it holds whatever value it has when
     * apiVerificationStatus sends it.
     */
    private var firebaseDeviceId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_phone_verification)

        mContext = this

        // Reads the saved flag during onCreate; the framework later calls onRestoreInstanceState
        // again with the same bundle, which yields the same value.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState)
        }

        // Passing the activity ties the listener to its lifecycle, so the token is only stored
        // while the activity is active.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this) { instanceIdResult ->
            val newToken: String = instanceIdResult.token
            firebaseDeviceId = newToken
        }

        mAuth = FirebaseAuth.getInstance()

        /**
         * Initialize phone auth callbacks
         *
         */
        mCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Runs when verification finishes without the user typing the code; the first progress
            // dialog is replaced by one that the sign-in listener dismisses.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                dismissProgress()
                mVerificationInProgress = false
                showProgress(mContext)
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                dismissProgress()
                mVerificationInProgress = false
                // Only these two exception types show a dialog; any other failure is just logged.
                if (e is FirebaseAuthInvalidCredentialsException) {
                    errorDialog(mContext, getString(R.string.warning), getString(R.string.message_invalid_phone_number))
                } else if (e is FirebaseTooManyRequestsException) {
                    e.printStackTrace()
                    errorDialog(mContext, getString(R.string.warning), getString(R.string.message_too_many_time_otp_request))
                } else {
                    e.printStackTrace()
                }
            }

            // Each send, including resends, replaces the stored id and token, so a later verify
            // always uses the latest code request.
            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                dismissProgress()
                val txtStatus: TextView = findViewById(R.id.txtStatus)
                txtStatus.text = getString(R.string.format_message_we_have_sent_sms_on, intent.getStringExtra("+91")!! + intent.getStringExtra("PHONE_NUMBER"))
                mVerificationId = verificationId
                mResendToken = token
            }
        }

        // Dismissed by whichever of the three callbacks fires first.
        showProgress(mContext)
        startPhoneNumberVerification(intent.getStringExtra("+91")!! + intent.getStringExtra("PHONE_NUMBER"))

        findViewById<LinearLayout>(R.id.llVerify).setOnClickListener(this)
        findViewById<TextView>(R.id.llResendOTP).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)

        setShadow(findViewById<LinearLayout>(R.id.llHeader))
    }

    private fun startPhoneNumberVerification(phoneNumber: String) {
        // Codes are valid for 60 seconds, and binding to this activity routes all results to
        // mCallbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            phoneNumber,
            60,
            TimeUnit.SECONDS,
            this,
            mCallbacks!!
        )

        // Set as soon as the request is queued, before any code has been sent.
        mVerificationInProgress = true
    }

    /**
     * The token makes Firebase send a fresh SMS for the same number; results come back through the
     * same mCallbacks, and the in-progress flag is left unchanged.
     */
    private fun resendVerificationCode(phoneNumber: String, token: PhoneAuthProvider.ForceResendingToken) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            phoneNumber,
            60,
            TimeUnit.SECONDS,
            this,
            mCallbacks!!,
            token
        )
    }

    private fun verifyPhoneNumberWithCode(verificationId: String, code: String) {
        val credential: PhoneAuthCredential = PhoneAuthProvider.getCredential(verificationId, code)
        signInWithPhoneAuthCredential(credential)
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        mAuth!!.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    dismissProgress()
                    apiVerificationStatus()
                } else {
                    dismissProgress()
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        errorDialog(mContext, getString(R.string.warning), getString(R.string.message_incorrect_otp))
                    }
                }
            }
    }

    private fun apiVerificationStatus() {
        showProgress(mContext)
        val apiEndpointInterface = RetrofitBuilder.getInstance().getRetrofitLogin(mContext!!)
        // The country code goes as the separate value "91" and only the PHONE_NUMBER extra is sent
        // as the number, unlike the verification calls, which join both extras.
        val call = apiEndpointInterface.requestToLogin(Constant.SUPER_ADMIN_ID, "91", intent.getStringExtra("PHONE_NUMBER")!!, firebaseDeviceId)

        call.enqueue(object : RetrofitCallback<LoginInfo>(mContext!!) {

            override fun onSuccess(body: LoginInfo) {
                dismissProgress()
                SP.save(mContext, "LOGIN_STATUS", "SP_TRUE")
                SP.save(mContext, "USER_ID", body.userId)
                SP.save(mContext, "CART_TOTAL", body.cartTotal)
                SP.save(mContext, "CUSTOMER_MOBILE", body.customerPhoneNumber)
                SP.save(mContext, "CUSTOMER_NAME", body.customerName)
                SP.save(mContext, "CUSTOMER_EMAIL", body.customerEmail)
                SP.save(mContext, "CUSTOMER_PROFILE_PHOTO", body.customerProfilePhoto)
                // Checks run in order and the first match wins. For example, a name "Asha" with
                // empty SELECTED_BRAND_NAME and SELECTED_CITY_NAME goes to AddVehicleActivity,
                // because brand is checked before city.
                if (body.customerName == null || body.customerName!!.isEmpty()) {
                    val intent = Intent(mContext, UpdateUserActivity::class.java)
                    intent.putExtra("REQUIRED", "REQUIRED")
                    // Clearing the task removes this activity along with the rest of the back
                    // stack, so unlike the middle branches no finish() call is needed.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else if (SP.get(mContext,"SELECTED_BRAND_NAME").isEmpty()) {
                    startActivity(Intent(mContext, AddVehicleActivity::class.java).putExtra("REQUIRED", "REQUIRED"))
                    finish()
                } else if (SP.get(mContext,"SELECTED_CITY_NAME").isEmpty()) {
                    startActivity(Intent(mContext, LocationActivity::class.java).putExtra("REQUIRED", "REQUIRED"))
                    finish()
                } else {
                    val intent = Intent(mContext, Dashboard::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }

            override fun onFail(message: String) {
                dismissProgress()
                errorDialog(mContext, "Warning!", message)
            }
        })
    }

    override fun onClick(view: View) {
        // Compares against each view fetched again by id, so the branch order decides which action
        // a click takes.
        if (view == findViewById<LinearLayout>(R.id.llVerify)) {
            vibrate(mContext)
            val etOtp: EditText = findViewById(R.id.etOTP)
            // The trimmed code must be at least four characters. For example, "1234" passes, but "
            // 123 " trims to three characters and shows the error.
            if ((etOtp.text.toString().trim()).length > 3) {
                showProgress(mContext)
                verifyPhoneNumberWithCode(mVerificationId, etOtp.text.toString())
            } else {
                errorDialog(mContext, getString(R.string.required), getString(R.string.please_enter_valid_otp_code))
            }
        } else if (view == findViewById<TextView>(R.id.llResendOTP)) {
            vibrate(mContext)
            showProgress(mContext)
            // The progress dialog is already shown; if no token exists yet, finishing leaves that
            // dialog to close with the activity.
            if (mResendToken != null) {
                resendVerificationCode(intent.getStringExtra("+91")!! + intent.getStringExtra("PHONE_NUMBER"), mResendToken!!)
            } else {
                finish()
            }
        } else if (view == findViewById<ImageView>(R.id.imgBack)) {
            vibrate(mContext)
            onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only this flag survives recreation; the verification id, resend token and device id are
        // kept in plain fields, which are not saved.
        outState.putBoolean(keyVerificationInProgress, mVerificationInProgress)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mVerificationInProgress = savedInstanceState.getBoolean(keyVerificationInProgress)
    }
}
