/*
 * Gives the user three ways to go on: leave without an account, use an email and password, or use
 * a Google account through Firebase Authentication. The email button first tries to create an
 * account. When Firebase reports the address as already in use, it signs in with the same
 * credentials instead, and either outcome opens a dialog whose OK button starts MapsActivity. The
 * Google button launches the Google sign-in screen, whose result arrives in onActivityResult and
 * is exchanged for a Firebase credential before the map opens directly. A separate dialog requests
 * a password-reset email, and two text links open the terms and privacy pages.
 */
package media.ubique.tokyoheterotopiaen.launchwizard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import media.ubique.tokyoheterotopiaen.Landmarks
import media.ubique.tokyoheterotopiaen.MapsActivity
import media.ubique.tokyoheterotopiaen.R
import media.ubique.tokyoheterotopiaen.Utilities

class StartActivity : AppCompatActivity() {
    /**
     * Filled from Firebase.auth in onCreate and used only by createNewAccount; the sign-in paths
     * in this class go through Utilities.auth instead.
     */
    private lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        auth = Firebase.auth
        // Skips login by closing this screen, which returns to whatever activity lies beneath it
        // in the task.
        findViewById<Button>(R.id.buttonStartWithoutLogin).setOnClickListener { finish() }
        findViewById<Button>(R.id.buttonStartLogin).setOnClickListener {
            // The email is trimmed before checking, but the password is taken exactly as typed, so
            // leading or trailing spaces become part of it.
            val email = findViewById<TextView>(R.id.editStartEmail).text.toString().trim()
            val password = findViewById<TextView>(R.id.editStartPassword).text.toString()

            if (email.isEmpty()) {
                Toast.makeText(baseContext, getString(R.string.fill_valid_email), Toast.LENGTH_SHORT).show()

            } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+".toRegex())) {

                Toast.makeText(baseContext, getString(R.string.not_valid_email), Toast.LENGTH_SHORT).show()
            } else {

                // Only emptiness is checked here; any further rule on the password is left to
                // Firebase, whose errors appear as toasts in createNewAccount.
                if (password.isNotEmpty()) {
                    createNewAccount(email, password)
                } else {
                    Toast.makeText(baseContext, getString(R.string.fill_valid_password), Toast.LENGTH_SHORT).show()
                }
                Utilities.updateFirestore()
            }
        }

        findViewById<Button>(R.id.buttonStartGoogleLogin).setOnClickListener {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(resources.getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

            val googleSignInClient = GoogleSignIn.getClient(this, gso)

            val signInIntent = googleSignInClient.signInIntent
            // The chosen account comes back to onActivityResult under the same RC_SIGN_IN code,
            // which is how that method recognizes this result.
            startActivityForResult(signInIntent, Utilities.RC_SIGN_IN)
        }
        findViewById<TextView>(R.id.startForgotPassword).setOnClickListener {
            forgotPassword()
        }
        findViewById<TextView>(R.id.terms).setOnClickListener {
            // Both links are URIs kept in string resources; ACTION_VIEW lets the system pick an
            // app that can open them.
            val linkTerms = Uri.parse(getString(R.string.link_terms))
            val intentTerms = Intent(Intent.ACTION_VIEW, linkTerms)
            startActivity(intentTerms)
        }
        findViewById<TextView>(R.id.privacy).setOnClickListener {
            val linkPrivacy = Uri.parse(getString(R.string.link_privacy))
            val intentPrivacy = Intent(Intent.ACTION_VIEW, linkPrivacy)
            startActivity(intentPrivacy)
        }
    }

    /**
     * Registers a new email/password account; on success it shows the login dialog and requests a
     * verification email, and nothing here waits for the user to verify before the map can be
     * opened.
     */
    private fun createNewAccount(email: String, password: String) {

        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser
                    user?.let {
                        updateUI(user)
                        user.sendEmailVerification()
                    }
                } else {
                    // If the account already exists, sign in instead; otherwise show the error.
                    task.exception?.let {
                        // Existing accounts are recognized only by this phrase in the exception
                        // message, which lets the login button double as sign-in; any other
                        // failure is shown as its localized message.
                        if (it.message.toString().contains("is already in use")) {
                            signIn(email, password)
                        } else {
                            Toast.makeText(baseContext, it.localizedMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
    }

    /**
     * Signs in an existing email/password account; both outcomes end in updateUI, which shows
     * either the success or the failure dialog.
     */
    private fun signIn(email: String, password: String) {
        Utilities.auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    val user = Utilities.auth.currentUser
                    user?.let {
                        updateUI(user)
                    }
                } else {
                    // If sign in fails, display a message to the user.
                    Toast.makeText(baseContext,task.exception?.localizedMessage, Toast.LENGTH_SHORT).show()

                    // With null the dialog reports a failed login, yet its OK button still opens
                    // MapsActivity.
                    updateUI(null)
                }

            }
    }

    private fun updateUI(user: FirebaseUser?) {
        val message = when {
            user == null -> getString(R.string.login_failed)
            user.displayName != null -> user.displayName + " " + getString(R.string.successfull_login)
            user.email!!.isNotEmpty() -> user.email + " " + getString(R.string.successfull_login)
            else -> getString(R.string.successfull_login)
        }

        val builder = AlertDialog.Builder(this)
        builder.apply {
            setTitle(getString(R.string.user_login))
            setMessage(message)
            setNeutralButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                // context here is the builder's, because apply makes the builder the receiver.
                val openMapsIntent = Intent(context, MapsActivity::class.java)
                // CLEAR_TOP brings an existing MapsActivity in the back stack forward and removes
                // the activities above it, this one included, instead of stacking a second copy.
                openMapsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(openMapsIntent)
            }
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code get only the superclass handling above.
        if (requestCode == Utilities.RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                // The idToken is present only because requestIdToken was set on the options built
                // in the Google button handler.
                // Firebase sign-in is asynchronous; the Firestore update and the map follow once it
                // has succeeded.
                firebaseAuthWithGoogle(account.idToken!!)
            } catch (e: ApiException) {
                // Google Sign In failed; stay on this screen

            }


        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; unlike the email paths, it shows no
     * dialog and goes straight to MapsActivity on success, while a failure leaves the user on this
     * screen without a message.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        Utilities.auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, remember the signed-in user
                    val user = Utilities.auth.currentUser!!
                    // Within this class, only this sign-in path stores the user in
                    // Landmarks.currentUser.
                    Landmarks.currentUser = user
                    Utilities.updateFirestore()

                    val intent = Intent(this, MapsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            }
    }

    /**
     * Asks for an address in a dialog, checks it with the same pattern as the login button and
     * asks Firebase to send a reset email; the outcome is reported by toast after the dialog has
     * closed.
     */
    private fun forgotPassword() {
        val builder = AlertDialog.Builder(this)
        builder.apply {
            setTitle(getString(R.string.reset_password))
            setMessage(getString(R.string.email_confirm_prompt))

            // Set up the input
            val input = EditText(context)
            // Specify the type of input expected
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setView(input)

            // Set up the buttons
            setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                val userEmail: String = input.text.toString().trim()
                if (userEmail.isEmpty()) {
                    Toast.makeText(baseContext, getString(R.string.fill_valid_email), Toast.LENGTH_SHORT).show()
                } else if (!userEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+".toRegex())) {
                    Toast.makeText(baseContext, getString(R.string.not_valid_email), Toast.LENGTH_SHORT).show()
                } else {
                    Utilities.auth.sendPasswordResetEmail(userEmail).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // this@StartActivity is needed because inside apply a plain this would
                            // be the dialog builder, which is not a Context.
                            Toast.makeText(
                                this@StartActivity,
                                getString(R.string.account_reset_email),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            Toast.makeText(
                                this@StartActivity,
                                getString(R.string.account_reset_email_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    dialog.dismiss()
                }
            }
            setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
        }

        builder.create().show()
    }
}
