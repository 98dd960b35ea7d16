/*
 * Receives the result of the Google sign-out that SignupOrLoginActivity requests after a failed
 * server login, casts it to Status and hands it to onStatus.
 */
package com.renrino.phoner.signupLogin.ui

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

object StatusResultCallback : ResultCallback<Result> {
    override fun onResult(p0: Result) {
        onStatus(p0 as Status)
    }

    fun onStatus(status: Status) {
        // the sign-out status is ignored
    }

}
