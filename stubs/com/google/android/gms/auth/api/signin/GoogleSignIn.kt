// Stand-in for Google sign-in (play-services-auth talks only to Google Play services, which this
// host lacks). The sign-in intent asks the device for an account (AccountManager's account
// chooser); the result intent that answers it names the chosen account, and the account's id
// token is that name, which the Firebase Auth stand-in signs in with.
package com.google.android.gms.auth.api.signin

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient()

    /** Gives the chosen account, or fails when the result names none (cancelled). */
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val name = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
        // Id and id token are both the account name here; a real account has a separate id and a
        // signed token.
        return Tasks.forResult(GoogleSignInAccount(name, name))
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent
        get() = AccountManager.newChooseAccountIntent(
            null, null, arrayOf(GOOGLE_ACCOUNT_TYPE), null, null, null, null)

    private companion object {
        const val GOOGLE_ACCOUNT_TYPE = "com.google"
    }
}

class GoogleSignInAccount internal constructor(val id: String, val idToken: String?)

/** The stand-in's sign-in gives every account its id token and name, whatever is requested. */
class GoogleSignInOptions private constructor() {
    class Builder(options: GoogleSignInOptions) {
        fun requestIdToken(serverClientId: String) = this

        fun requestEmail() = this

        fun build() = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}
