/*
 * Robolectric tests that drive the wizard, start, login and info screens through their views and
 * dialogs, then check Firebase Auth's signed-in user, the landmarks stored in Firestore, toasts,
 * dialogs and the activities each screen asks to start. setUp resets the sign-in state and
 * Utilities before every test. Helpers fill a form or tap a control and then idle the main looper,
 * so listeners, dialogs and completion callbacks have run before anything is asserted.
 * startedActivities drains the recorded start requests, so each read holds only those made since
 * the previous read.
 */
package media.ubique.tokyoheterotopiaen

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import java.util.UUID

import media.ubique.tokyoheterotopiaen.launchwizard.SecondFragment
import media.ubique.tokyoheterotopiaen.launchwizard.SeventhFragment
import media.ubique.tokyoheterotopiaen.launchwizard.SixthFragment
import media.ubique.tokyoheterotopiaen.launchwizard.StartActivity
import media.ubique.tokyoheterotopiaen.launchwizard.ThirdFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()
    private val auth = FirebaseAuth.getInstance()
    /**
     * Seven characters, so it passes the six-character minimum that the "abc" attempts fail.
     */
    private val password = "secret1"

    /** What MapsActivity sets up before any sign-in screen opens. */
    @Before
    fun setUp() {
        // Signing out and clearing Landmarks.currentUser means no test inherits another's user.
        auth.signOut()
        Landmarks.currentUser = null
        // Utilities.auth is lateinit, so it is set here; init then opens the preferences file and
        // loads Landmarks, both of which Utilities.updateFirestore reads.
        Utilities.auth = auth
        Utilities.init(app)
    }

    /** A new address, in a domain with a subdomain, a digit, a hyphen and capitals. */
    private fun newEmail() = "user${UUID.randomUUID().toString().take(8)}@Walks.Tokyo-2.example.org"

    /**
     * Creates the account and signs out again, leaving an address Auth knows while nobody is
     * signed in.
     */
    private fun existingAccount() = newEmail().also {
        auth.createUserWithEmailAndPassword(it, password)
        auth.signOut()
    }

    /**
     * The most recently shown dialog; the cast throws if it is not an appcompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Text of the dialog's message view; the !! fails on a dialog without one.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Idling after the click lets the button's listener finish its posted work, so follow-up
     * dialogs, toasts and start requests are visible.
     */
    private fun press(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        idle()
    }

    /**
     * Text of the latest toast, or null when none was shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and
     * listeners are ready.
     */
    private fun start() = Robolectric.buildActivity(StartActivity::class.java).setup().get()

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Types into the start screen's fields, taps its login button and idles; the activity is
     * returned for further checks.
     */
    private fun startWith(email: String, password: String) = start().also {
        it.findViewById<EditText>(R.id.editStartEmail).setText(email)
        it.findViewById<EditText>(R.id.editStartPassword).setText(password)
        it.findViewById<Button>(R.id.buttonStartLogin).performClick()
        idle()
    }

    /**
     * Same steps on the login screen, whose button id is buttonSingIn.
     */
    private fun loginWith(email: String, password: String) = login().also {
        it.findViewById<EditText>(R.id.editTextTextEmailAddress).setText(email)
        it.findViewById<EditText>(R.id.editTextTextPassword).setText(password)
        it.findViewById<Button>(R.id.buttonSingIn).performClick()
        idle()
    }

    private fun assertGreets(email: String) {
        assertEquals(email + " " + app.getString(R.string.successfull_login), message(dialog()))
        press(dialog(), DialogInterface.BUTTON_NEUTRAL)
        val map = startedActivities().last()
        assertEquals(MapsActivity::class.java.name, map.component!!.className)
        assertTrue(map.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    /** The landmarks kept in the signed-in user's Firestore document. */
    private fun storedLandmarks() = FirebaseFirestore.getInstance().collection("users")
        .document(auth.currentUser!!.uid).get().result.get("visitedlandmarks")

    /**
     * Marks landmark 1 activated under key "1", the same file and key form that
     * Utilities.updateFirestore reads, so a later sign-in should store [1].
     */
    private fun activateLandmark1() =
        app.getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE).edit().putBoolean("1", true).apply()

    /** The device's account chooser answers the sign-in request: with an account, or cancelled. */
    private fun signInWithGoogle(activity: Activity, button: Int, account: String?) {
        // The given id may be a container, so the Buttons inside it are collected and single()
        // demands exactly one.
        views(activity.findViewById(button), Button::class.java).single().performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The request must carry Utilities.RC_SIGN_IN.
        assertEquals(Utilities.RC_SIGN_IN, request.requestCode)
        // A null account returns RESULT_CANCELED with no data; otherwise RESULT_OK with the name
        // under KEY_ACCOUNT_NAME.
        shadowOf(activity).receiveResult(request.intent,
            if (account == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            account?.let { Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, it) })
        idle()
    }

    /**
     * Taps the forgot-password link, types the email into the only EditText of the dialog it opens
     * and confirms with the positive button.
     */
    private fun resetPassword(activity: Activity, link: Int, email: String) {
        activity.findViewById<View>(link).performClick()
        val dialog = dialog()
        views(dialog.window!!.decorView, EditText::class.java).single().setText(email)
        press(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    /** The views of the type in the tree, in order. */
    private fun <T : View> views(view: View, type: Class<T>): List<T> =
        if (type.isInstance(view)) listOf(type.cast(view)!!)
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { views((view as ViewGroup).getChildAt(it), type) }

    /**
     * True when any TextView in the dialog's tree holds exactly this text.
     */
    private fun shows(dialog: AlertDialog, text: String) =
        views(dialog.window!!.decorView, TextView::class.java).any { it.text.toString() == text }

    @Test
    fun theWizardsPagesLeadToTheStartScreen() {
        // Same order as FirstLaunchActivity's pages, so index i names the fragment class the pager
        // makes at position i.
        val pages = listOf(SecondFragment::class, ThirdFragment::class, SixthFragment::class, SeventhFragment::class)
        for ((index, page) in pages.withIndex()) {
            // A fresh wizard per page, since tapping start finishes it and single() below must see
            // only this page's start request.
            val wizard = Robolectric.buildActivity(FirstLaunchActivity::class.java).setup().get()
            val pager = wizard.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
            assertEquals(pages.size, pager.adapter!!.count)
            pager.currentItem = index
            // Idling after moving the pager lets it create and attach the fragment for that
            // position.
            idle()
            // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
            // index 2 finds the SixthFragment instance.
            val fragment = (wizard as FragmentActivity).supportFragmentManager
                .findFragmentByTag("android:switcher:${R.id.viewpager}:$index")!!
            assertEquals(page, fragment::class)

            fragment.requireView().findViewById<Button>(R.id.button_howto_start).performClick()

            assertEquals(StartActivity::class.java.name, startedActivities().single().component!!.className)
            assertTrue(wizard.isFinishing)
        }
    }

    @Test
    fun signingUpOnTheStartScreenGreetsTheNewUserAndOpensTheMap() {
        val email = newEmail()
        // No account has this address, so the start screen has to create one and sign it in.
        startWith(email, password)

        assertEquals(email, auth.currentUser!!.email)
        assertGreets(email)
    }

    @Test
    fun theStartScreenChecksEmailAndPassword() {
        // Each attempt fails one check in turn: empty email, malformed email, empty password, then
        // a three-character password whose toast carries Auth's own error text.
        startWith("", password)
        assertEquals(app.getString(R.string.fill_valid_email), toast())
        startWith("no address", password)
        assertEquals(app.getString(R.string.not_valid_email), toast())
        startWith(newEmail(), "")
        assertEquals(app.getString(R.string.fill_valid_password), toast())
        startWith(newEmail(), "abc")
        assertTrue(toast().contains("at least 6 characters"))
        // None of the four attempts may leave a user signed in.
        assertNull(auth.currentUser)
    }

    @Test
    fun anExistingAccountSignsInOnlyWithItsPassword() {
        val email = existingAccount()

        // A wrong password must show Auth's error toast and the login_failed dialog and sign
        // nobody in.
        startWith(email, "wrong-password")
        assertNull(auth.currentUser)
        assertTrue(toast().contains("password is invalid"))
        assertEquals(app.getString(R.string.login_failed), message(dialog()))

        startWith(email, password)
        assertEquals(email, auth.currentUser!!.email)
        assertGreets(email)
    }

    @Test
    fun googleSignInWithAnAccountOpensTheMapAndACancelStays() {
        val cancelled = start()
        // A cancelled chooser must leave nobody signed in and must not open the map.
        signInWithGoogle(cancelled, R.id.buttonStartGoogleLogin, null)
        assertNull(auth.currentUser)
        assertTrue(startedActivities().none { it.component?.className == MapsActivity::class.java.name })

        val email = newEmail()
        // Activated before signing in, so the stored list can only come from the upload that
        // follows sign-in.
        activateLandmark1()
        signInWithGoogle(start(), R.id.buttonStartGoogleLogin, email)
        assertEquals(email, auth.currentUser!!.email)
        // Landmarks.currentUser must be set, since Utilities.updateFirestore returns early without
        // it.
        assertEquals(auth.currentUser, Landmarks.currentUser)
        assertEquals(listOf(1), storedLandmarks())
        assertEquals(MapsActivity::class.java.name, startedActivities().last().component!!.className)
    }

    @Test
    fun theResetMailGoesOnlyToAKnownEmail() {
        val email = existingAccount()

        resetPassword(start(), R.id.startForgotPassword, email)
        assertEquals(app.getString(R.string.account_reset_email), toast())
        // An address with no account gets the error toast.
        resetPassword(start(), R.id.startForgotPassword, newEmail())
        assertEquals(app.getString(R.string.account_reset_email_error), toast())
        // The login screen's dialog must accept the known address with a trailing space.
        resetPassword(login(), R.id.forgot_password, "$email ")
        assertEquals(app.getString(R.string.account_reset_email), toast())
    }

    @Test
    fun theStartScreenOpensItsLinksAndCanBeLeftWithoutLogin() {
        val screen = start()
        // Links open in tap order, each as an intent whose data string equals the link resource.
        screen.findViewById<View>(R.id.terms).performClick()
        screen.findViewById<View>(R.id.privacy).performClick()
        assertEquals(listOf(app.getString(R.string.link_terms), app.getString(R.string.link_privacy)),
            startedActivities().map { it.data.toString() })

        screen.findViewById<View>(R.id.buttonStartWithoutLogin).performClick()
        // Leaving without login just finishes the start screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theLoginScreenSignsInAnExistingAccount() {
        val email = existingAccount()

        // Keyboards often add a space after the address.
        loginWith("$email ", password)

        // The signed-in email has no trailing space, though one was typed.
        assertEquals(email, auth.currentUser!!.email)
        assertGreets(email)
    }

    @Test
    fun theLoginScreenSignsUpANewAccount() {
        val email = newEmail()

        loginWith(email, password)

        assertEquals(email, auth.currentUser!!.email)
        assertGreets(email)
    }

    @Test
    fun theLoginScreenOffersANewAccountAfterAWeakPassword() {
        // A three-character password for an unknown address is answered with the
        // new_account_prompt dialog; accepting it must show the too-short toast and sign nobody
        // in.
        loginWith(newEmail(), "abc")

        assertEquals(app.getString(R.string.new_account_prompt), message(dialog()))
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        assertTrue(toast().contains("at least 6 characters"))
        assertNull(auth.currentUser)
    }

    @Test
    fun theLoginScreenSignsInWithGoogle() {
        val email = newEmail()
        activateLandmark1()
        // The login screen's Google button has its own id; landmark 1 must then be stored for the
        // new user.
        signInWithGoogle(login(), R.id.google_sign_in_button, email)

        assertEquals(email, auth.currentUser!!.email)
        assertEquals(listOf(1), storedLandmarks())
        assertGreets(email)
    }

    @Test
    fun theInfoScreenOpensItsDialogsLinksAndLogin() {
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        // With nobody signed in the delete-account control is hidden.
        assertEquals(View.GONE, info.findViewById<View>(R.id.delete_account).visibility)

        info.findViewById<View>(R.id.whatis).performClick()
        assertTrue(shows(dialog(), app.getString(R.string.whatis_text)))
        info.findViewById<View>(R.id.howto).performClick()
        assertTrue(shows(dialog(), app.getString(R.string.howto_text)))
        // Tapping these four in turn must start three link intents and then LoginActivity, checked
        // in that order below.
        listOf(R.id.info_terms, R.id.info_privacy, R.id.supportsite, R.id.login).forEach {
            info.findViewById<View>(it).performClick()
        }
        val opened = startedActivities()
        // Here the data is compared as parsed Uris.
        assertEquals(listOf(R.string.link_terms, R.string.link_privacy, R.string.link_support).map { Uri.parse(app.getString(it)) },
            opened.take(3).map { it.data })
        assertEquals(LoginActivity::class.java.name, opened[3].component!!.className)
    }

    /**
     * Creating the user signs it in; Landmarks.currentUser is set to match before InfoActivity is
     * built, so the screen starts in the signed-in state.
     */
    private fun signedInInfo(): InfoActivity {
        auth.createUserWithEmailAndPassword(newEmail(), password)
        Landmarks.currentUser = auth.currentUser
        return Robolectric.buildActivity(InfoActivity::class.java).setup().get()
    }

    @Test
    fun loggingOutSignsOutAndReturnsToTheMap() {
        val info = signedInInfo()
        val login = info.findViewById<TextView>(R.id.login)
        // While signed in the control reads about_logout.
        assertEquals(app.getString(R.string.about_logout), login.text)

        login.performClick()
        press(dialog(), DialogInterface.BUTTON_POSITIVE)

        assertNull(auth.currentUser)
        assertEquals(app.getString(R.string.about_login), login.text)
        assertEquals(View.GONE, info.findViewById<View>(R.id.delete_account).visibility)
        // Logging out must relabel the control, hide delete-account and start exactly one
        // activity, MapsActivity.
        assertEquals(MapsActivity::class.java.name, startedActivities().single().component!!.className)
    }

    @Test
    fun deletingTheAccountRemovesItAndResetsTheLandmarks() {
        val prefs = app.getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE)
        // Landmark 1 is activated first so its reset can be seen.
        activateLandmark1()
        val info = signedInInfo()
        val email = auth.currentUser!!.email!!
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.delete_account).visibility)

        info.findViewById<View>(R.id.delete_account).performClick()
        press(dialog(), DialogInterface.BUTTON_POSITIVE)

        assertEquals(app.getString(R.string.account_deleted), toast())
        assertNull(auth.currentUser)
        assertNull(Landmarks.currentUser)
        // Signing in with the old credentials must fail, so the account is gone.
        assertTrue(auth.signInWithEmailAndPassword(email, password).exception != null)
        assertFalse(prefs.getBoolean("1", false))
        // The default is true, so this passes only if FirstTime was written as false.
        assertFalse(prefs.getBoolean("FirstTime", true))
        // A guide opened with id "1" must still show the spot name of the first landmark entry
        // after the reset.
        val guide = Robolectric.buildActivity(GuideActivity::class.java,
            Intent(app, GuideActivity::class.java).putExtra("id", "1")).setup().get()
        assertEquals(Landmarks.landmarks.getJSONObject(0).getString("spot_name"),
            guide.findViewById<TextView>(R.id.guide_Spotname).text)
    }
}
