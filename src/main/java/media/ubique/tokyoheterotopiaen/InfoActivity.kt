/*
 * Runs the info screen: two help dialogs, links for terms, privacy and support, and account
 * controls. Sign-in state is read once from Landmarks.currentUser in onCreate. After that, the
 * login label's own text acts as the state, and the click handler opens LoginActivity or the
 * logout prompt depending on which string it shows. Both the logout and delete prompts switch that
 * label back to the login string around signing out through Firebase. Deletion also clears
 * Landmarks.currentUser and resets the landmark data.
 */
package media.ubique.tokyoheterotopiaen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class InfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        findViewById<TextView>(R.id.whatis).setOnClickListener {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            builder.setView(inflater.inflate(R.layout.dialogwhatis, null))
            val alert = builder.create()
            alert.show()
        }

        findViewById<TextView>(R.id.howto).setOnClickListener {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            builder.setView(inflater.inflate(R.layout.dialoghowto, null))
            val alert = builder.create()
            alert.show()
        }
        val deleteAccount = findViewById<TextView>(R.id.delete_account)
        val loginButton = findViewById<TextView>(R.id.login)
        // Read only here in onCreate, so the label and the delete link reflect the user as of
        // creation.
        if (Landmarks.currentUser != null) {
            loginButton.text = getString(R.string.about_logout)
            deleteAccount.visibility = View.VISIBLE
        } else {
            deleteAccount.visibility = View.GONE
        }
        loginButton.setOnClickListener {
            // Compares against the displayed label, so whatever sets the label to the logout
            // string also turns this button into a logout.
            if (loginButton.text == getString(R.string.about_logout)) {
                logoutPrompt()
            } else {
                val intent = Intent(applicationContext, LoginActivity::class.java)
                startActivity(intent)
            }
        }
        deleteAccount.setOnClickListener {
            deleteAccount.visibility = View.GONE
            deleteAccountPrompt()
        }
        // Each link target comes from a string resource and opens in whatever app handles
        // ACTION_VIEW for it.
        findViewById<TextView>(R.id.info_terms).setOnClickListener {
            val termsLink = Uri.parse(getString(R.string.link_terms))
            startActivity(Intent(Intent.ACTION_VIEW, termsLink))
        }
        findViewById<TextView>(R.id.info_privacy).setOnClickListener {
            val privacyLink = Uri.parse(getString(R.string.link_privacy))
            startActivity(Intent(Intent.ACTION_VIEW, privacyLink))
        }
        findViewById<TextView>(R.id.supportsite).setOnClickListener {
            val supportLink = Uri.parse(getString(R.string.link_support))
            startActivity(Intent(Intent.ACTION_VIEW,supportLink))
        }

    }

    private fun logoutPrompt() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.logout_prompt_message))
        builder.setNeutralButton(
            getString(R.string.logout_prompt_cancel),
        ) { dialog, _ -> dialog.dismiss() }
        builder.setPositiveButton(
            getString(R.string.logout_prompt_logout)
        ) { dialog, _ ->
            findViewById<TextView>(R.id.login).text = getString(R.string.about_login)
            dialog.dismiss()
            // Only the Firebase session ends here; Landmarks.currentUser is left unchanged, unlike
            // in deleteAccount.
            Firebase.auth.signOut()
            findViewById<TextView>(R.id.delete_account).visibility = View.GONE
            val intent = Intent(this, MapsActivity::class.java)
            // CLEAR_TOP finishes every activity above an existing MapsActivity, this one included,
            // and shows that map screen. If none exists, a new MapsActivity is started.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        val alert = builder.create()
        alert.show()
    }

    private fun deleteAccountPrompt() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.delete_account_prompt_message))
        builder.setNeutralButton(
            getString(R.string.delete_account_prompt_no),
        ) { dialog, _ -> dialog.dismiss() }
        builder.setPositiveButton(
            getString(R.string.delete_account_prompt_yes)
        ) { dialog, _ ->
            findViewById<TextView>(R.id.login).text = getString(R.string.about_login)
            // deleteAccount reads the Firebase user and starts its deletion before signOut on the
            // next line runs. Its result toast arrives later, asynchronously.
            deleteAccount()
            Firebase.auth.signOut()
            dialog.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Clears the app's own user first. If Utilities.auth still has a signed-in user, it starts an
     * asynchronous delete whose outcome is reported only by toast. Landmarks.resetLandmarks runs
     * immediately without waiting for that outcome, and it runs even when nobody was signed in.
     */
    private fun deleteAccount(){
        Landmarks.currentUser = null
        val currentUser = Utilities.auth.currentUser
        if (currentUser != null) {
            val task = currentUser.delete()
            task.addOnCompleteListener {
                if (it.isSuccessful) {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.account_deleted),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.account_delete_error),
                        Toast.LENGTH_SHORT,
                    ).show()
                }

            }
        }
        Landmarks.resetLandmarks()

    }
}
