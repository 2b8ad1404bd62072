package media.ubique.tokyoheterotopiaen

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Shared state of the screens: the sign-in request code, the Firebase Auth instance, and the
 * activated landmarks kept in the signed-in user's Firestore document.
 */
object Utilities {
    const val RC_SIGN_IN = 9001
    private const val FIRESTORE_COLLECTION = "users"
    private const val FIRESTORE_FIELD = "visitedlandmarks"

    lateinit var auth: FirebaseAuth
    private lateinit var prefs: SharedPreferences

    /**
     * Must run before either Firestore call, because prefs is lateinit and reading it first
     * throws.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE)
        Landmarks.init(context.applicationContext)
    }

    /**
     * Stores the ids of the activated landmarks (those whose preference is true) in the user's
     * document; does nothing without a signed-in user.
     */
    fun updateFirestore() {
        val user = Landmarks.currentUser ?: return
        val activated = ArrayList<Int>()
        for (i in 0 until Landmarks.landmarks.length()) {
            val id = Landmarks.landmarks.getJSONObject(i).getInt("id")
            // Preferences are keyed by the landmark id as a string. A missing key counts as not
            // activated.
            if (prefs.getBoolean(id.toString(), false)) {
                activated.add(id)
            }
        }
        // set replaces the whole document, so the stored list is exactly the locally activated
        // ids. An empty list is stored too.
        FirebaseFirestore.getInstance().collection(FIRESTORE_COLLECTION).document(user.uid)
            .set(hashMapOf(FIRESTORE_FIELD to activated))
    }

    /**
     * Sets the preference of each landmark stored in the user's document to true; does nothing
     * without a signed-in user.
     */
    fun updateActivatedLandmarksfromFirestore() {
        val user = Landmarks.currentUser ?: return
        FirebaseFirestore.getInstance().collection(FIRESTORE_COLLECTION).document(user.uid).get()
            .addOnSuccessListener { document ->
                val editor = prefs.edit()
                (document.get(FIRESTORE_FIELD) as? List<*>)?.forEach { editor.putBoolean(it.toString(), true) }
                editor.apply()
            }
    }
}
