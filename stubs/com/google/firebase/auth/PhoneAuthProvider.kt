// Stand-in for Firebase Auth's phone sign-in, which no registry here serves. It plays the sign-in
// service: each verification gets a fresh code, logged as the SMS would carry it, and only that
// code signs in.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit

class PhoneAuthProvider private constructor() {

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    /**
     * This stub ignores timeout, unit, activity and token, and never calls
     * onVerificationCompleted; Firebase instead waits up to the timeout to auto-retrieve the SMS
     * code, can complete verification by itself, and resends when given a token.
     */
    fun verifyPhoneNumber(phoneNumber: String, timeout: Long, unit: TimeUnit, activity: Activity,
                          callbacks: OnVerificationStateChangedCallbacks, token: ForceResendingToken? = null) {
        Handler(Looper.getMainLooper()).post {
            if (!phoneNumber.matches(Regex("\\+[1-9][0-9]{9,14}"))) {
                callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("Invalid phone number: $phoneNumber"))
                return@post
            }
            val verificationId = UUID.randomUUID().toString()
            val code = String.format("%06d", random.nextInt(1000000))
            sentCodes[verificationId] = code
            Log.i(TAG, "SMS to $phoneNumber: $code is your verification code.")
            callbacks.onCodeSent(verificationId, ForceResendingToken())
        }
    }

    companion object {
        const val TAG = "PhoneAuthProvider"
        private val random = SecureRandom()
        internal val sentCodes = HashMap<String, String>()
        private val instance = PhoneAuthProvider()

        fun getInstance(): PhoneAuthProvider = instance

        fun getCredential(verificationId: String, code: String) = PhoneAuthCredential(verificationId, code)
    }
}

class PhoneAuthCredential internal constructor(internal val verificationId: String, internal val code: String)

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)

interface AuthResult
