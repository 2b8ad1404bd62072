// Stand-in for Firebase Auth (firebase-auth, a sign-in service, is not served). Accounts live in
// memory for the life of the process; each call answers with a completed Task, so its listeners
// run on the main looper as on a device.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.util.UUID

class FirebaseAuth private constructor() {
    private class Account(val password: String?, val user: FirebaseUser)

    private val accounts = HashMap<String, Account>()

    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (accounts.containsKey(email)) {
            return failure("The email address is already in use by another account.")
        }
        if (password.length < 6) {
            return failure("The given password is invalid. [ Password should be at least 6 characters ]")
        }
        return signedIn(addAccount(email, password))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email]
            ?: return failure("There is no user record corresponding to this identifier. The user may have been deleted.")
        if (account.password == null || account.password != password) {
            return failure("The password is invalid or the user does not have a password.")
        }
        return signedIn(account.user)
    }

    /** A Google credential signs in the account of its token, and creates it on first use. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        // The token text is taken as the email unchecked, while Firebase verifies a Google ID
        // token with its server.
        val email = credential.idToken ?: return failure("The supplied auth credential is malformed.")
        return signedIn(accounts[email]?.user ?: addAccount(email, null))
    }

    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (accounts.containsKey(email)) {
            Tasks.forResult(null)
        } else {
            failure("There is no user record corresponding to this identifier. The user may have been deleted.")
        }

    fun signOut() {
        currentUser = null
    }

    internal fun delete(user: FirebaseUser) {
        accounts.remove(user.email)
        if (currentUser == user) {
            signOut()
        }
    }

    private fun addAccount(email: String, password: String?): FirebaseUser {
        val user = FirebaseUser(this, UUID.randomUUID().toString(), email)
        accounts[email] = Account(password, user)
        return user
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    /**
     * Failures are plain Exceptions with a message, where Firebase gives FirebaseAuthException
     * subclasses such as FirebaseAuthUserCollisionException.
     */
    private fun <T> failure(message: String): Task<T> = Tasks.forException(Exception(message))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String, val email: String?) {
    val displayName: String? = null

    /** Removes the account and signs it out. */
    fun delete(): Task<Void> {
        auth.delete(this)
        return Tasks.forResult(null)
    }

    /**
     * Sends nothing and succeeds, unlike Firebase, which emails a verification link.
     */
    fun sendEmailVerification(): Task<Void> = Tasks.forResult(null)
}

class AuthResult internal constructor(val user: FirebaseUser?)

class AuthCredential internal constructor(val idToken: String?)

object GoogleAuthProvider {
    /**
     * The access token is ignored, while Firebase accepts either token.
     */
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}
