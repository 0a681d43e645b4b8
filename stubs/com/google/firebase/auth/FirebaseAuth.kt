// Stand-in for Firebase Auth's sign-in entry point, which no registry here serves: a credential
// signs in only with the code that PhoneAuthProvider sent for its verification.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> =
        if (PhoneAuthProvider.sentCodes[credential.verificationId] == credential.code)
            Tasks.forResult(object : AuthResult {})
        else
            Tasks.forException(FirebaseAuthInvalidCredentialsException("The verification code is invalid."))

    companion object {
        private val instance = FirebaseAuth()

        fun getInstance(): FirebaseAuth = instance
    }
}
