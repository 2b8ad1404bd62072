/*
 * Signs the user in with email and password or with a Google account, using the shared auth object
 * from Utilities. The email button first tries to create an account. If the error text says the
 * address is already in use, it signs in with the same credentials; for any other error with a
 * non-empty password, it offers to create the account through a dialog. The Google button starts
 * the Google sign-in screen; onActivityResult takes the returned account's ID token, and
 * firebaseAuthWithGoogle turns it into a Firebase credential. Every path ends in updateUI, whose
 * dialog opens MapsActivity when the user taps OK; onStart and the Google path also store the user
 * in Landmarks.currentUser.
 */
package media.ubique.tokyoheterotopiaen

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import media.ubique.tokyoheterotopiaen.Utilities.RC_SIGN_IN
import media.ubique.tokyoheterotopiaen.Utilities.auth
import media.ubique.tokyoheterotopiaen.Utilities.updateFirestore

class LoginActivity : AppCompatActivity() {

    val LOGTAG = "media.ubique.tokyoheterotopiaen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Requesting the ID token with the web client id is what makes account.idToken available
        // later for the Firebase credential exchange.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        val googleSignInClient = GoogleSignIn.getClient(this, gso)
        val signInButton = findViewById<SignInButton>(R.id.google_sign_in_button)

        signInButton.setOnClickListener {
            val signInIntent = googleSignInClient.signInIntent
            // The chosen account comes back in onActivityResult under the same RC_SIGN_IN request
            // code.
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        val signIn = findViewById<Button>(R.id.buttonSingIn)

        signIn.setOnClickListener {
            // The email is trimmed but the password is not, so spaces typed in the password are
            // kept as part of it.
            val email = findViewById<TextView>(R.id.editTextTextEmailAddress).text.toString().trim()
            val password = findViewById<TextView>(R.id.editTextTextPassword).text.toString()

            if (email.isEmpty()) {
                Toast.makeText(
                    baseContext, getString(R.string.fill_valid_email),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+".toRegex())) {
                Toast.makeText(
                    baseContext, getString(R.string.not_valid_email),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                //Create new account
                auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this) {
                        // Creation is tried first, so one button covers both new and existing
                        // accounts; the branch is chosen by the exception's message text.
                        if (it.exception != null) {
                            // Only a message containing this exact phrase leads to sign-in; any
                            // other wording of the same error falls into the else branch.
                            if (it.exception?.message.toString().contains("is already in use")) {
                                signIn(email, password)
                            } else {
                                // The dialog's Yes button calls createNewAccount, which repeats
                                // the create call with the same email and password; an empty
                                // password only shows a toast.
                                if(password.length>0){
                                    val builder = AlertDialog.Builder(this)
                                    builder.setMessage(getString(R.string.new_account_prompt))
                                    builder.setPositiveButton(getString(R.string.Yes)) { dialog, _ ->
                                        dialog.dismiss()
                                        createNewAccount(email, password)
                                    }
                                    builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                                        dialog.cancel()
                                    }
                                    val dialog = builder.create()
                                    dialog.show()
                                }else{
                                    Toast.makeText(
                                        baseContext, getString(R.string.fill_valid_password),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            }
                        } else {
                            // On success the new account is already signed in, so the result
                            // dialog is shown and then a verification email is sent.
                            auth.currentUser?.let { user ->
                                updateUI(user)
                                user.sendEmailVerification()
                            }
                        }
                    }
                // This runs as soon as the create request has started, without waiting for its
                // listener, so it runs whatever the result turns out to be.
                updateFirestore()
            }
        }
        val forgotPassword = findViewById<TextView>(R.id.forgot_password)
        forgotPassword.setOnClickListener {
            forgotPassword()
        }
    }

    /**
     * Asks for an email in a dialog and, if it passes the same checks as the sign-in form,
     * requests a password reset email.
     */
    private fun forgotPassword() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.reset_password))
        builder.setMessage(getString(R.string.email_confirm_prompt))

        val input = EditText(this)
        // The email variation gives the user an email-style keyboard; the value is still checked
        // by the pattern below.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        builder.setView(input)

        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            val userEmail = input.text.toString().trim()
            // The text is trimmed before both checks, so spaces alone count as empty.
            if (userEmail.isEmpty()) {
                Toast.makeText(
                    baseContext, getString(R.string.fill_valid_email),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (!userEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+".toRegex())) {
                Toast.makeText(
                    baseContext, getString(R.string.not_valid_email),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The dialog closes right after the request starts, and the success or error toast
                // appears later when the task completes.
                auth.sendPasswordResetEmail(userEmail)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Toast.makeText(
                                this, getString(R.string.account_reset_email),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this, getString(R.string.account_reset_email_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                dialog.dismiss()
            }
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }

        builder.create().show()
    }

    /**
     * The Firebase user replaces Landmarks.currentUser only when one exists; otherwise a user
     * stored there earlier is kept. So any start with a user present shows the login dialog again.
     */
    override fun onStart() {
        super.onStart()
        // Check if user is signed in (non-null) and update UI accordingly.
        if (auth.currentUser != null) {
            Landmarks.currentUser = auth.currentUser!!
        }
        val currentUser = Landmarks.currentUser

        if(currentUser!=null){
            updateUI(currentUser)
        }
    }



    /**
     * Results with other request codes are ignored. A failed Google sign-in makes getResult throw
     * ApiException, which is only logged, so no dialog is shown in that case.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {

            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                Log.d(LOGTAG, "firebaseAuthWithGoogle:" + account.id)

                firebaseAuthWithGoogle(account.idToken!!)
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                Log.w(LOGTAG, "Google sign in failed", e)
            }
        }
    }

    private fun updateUI(user: FirebaseUser?) {
        var message: String
        if (user == null) {
            message = getString(R.string.login_failed)
        } else {
            message = if (user.displayName != null) {
                user.displayName + " " + getString(R.string.successfull_login)
            } else {
                if (user.email!!.length > 0) {
                    user.email + " " + getString(R.string.successfull_login)
                } else {
                    getString(R.string.successfull_login)
                }
            }
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.user_login))
        builder.setMessage(message)
        builder.setNeutralButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            this.startActivity(
                Intent(this, MapsActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            )
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Called only from the confirmation dialog; it falls back to signIn on the same "is already in
     * use" text and shows the localized error message otherwise.
     */
    private fun createNewAccount(email: String, password: String){
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    val user = auth.currentUser
                    if (user != null) {
                        updateUI( user )
                        user.sendEmailVerification()
                    }
                } else {
                    // If sign in fails, display a message to the user.
                    task.exception?.let {


                        if (it.message.toString().contains("is already in use")) {
                            signIn(email, password)
                        } else {
                            Toast.makeText(
                                baseContext, it.localizedMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                }
            }
    }
    /**
     * On failure both a toast with the error and the failed-login dialog from updateUI(null) are
     * shown.
     */
    private fun signIn(email: String, password: String) {


        auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(LOGTAG, "signInWithEmail:success")
                    val user = auth.currentUser
                    if (user != null) {
                        updateUI( user )
                    }
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(LOGTAG, "signInWithEmail:failure", task.exception)
                    Toast.makeText(
                        baseContext, task.exception?.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    updateUI( null)
                }
            }
    }

    /**
     * On success the user is stored in Landmarks.currentUser before updateFirestore is called, and
     * the result dialog comes after both steps.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    val user = auth.currentUser
                    Landmarks.currentUser = user!!
                    updateFirestore()
                    val currentUser: FirebaseUser?= auth.currentUser
                    if (currentUser != null) {
                        updateUI(currentUser)
                    }
                } else {
                    // If sign in fails, display a message to the user.
                    updateUI(null)
                }
            }
    }
}
