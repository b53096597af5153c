// Stand-in for the SafetyNet client (dropped from the pom: needs Google's servers): reCAPTCHA answers at once with a "local-captcha-" token, which the local server accepts.
package com.google.android.gms.safetynet

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object SafetyNet {
    @JvmStatic
    fun getClient(context: Context): SafetyNetClient = SafetyNetClient()
}

class SafetyNetClient {
    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> =
        Tasks.forResult(SafetyNetApi.RecaptchaTokenResponse("local-captcha-${UUID.randomUUID()}"))
}

interface SafetyNetApi {
    class RecaptchaTokenResponse(val tokenResult: String)
}
