/*
 * Robolectric tests of landmark activation: with location and notification permissions granted, a
 * map screen and MyLocationService run while simulated GPS fixes arrive near a landmark. A fix
 * within range must set the landmark's preference, record it as active_landmark and post one
 * notification that opens its guide; fixes outside range, repeat fixes and fixes after the service
 * or map screen is gone must not activate or notify. For a signed-in user the activated ids are
 * expected in Firestore.
 */
package media.ubique.tokyoheterotopiaen

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import java.util.UUID

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandmarkActivationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both getters fetch their object anew on each use.
     */
    private val prefs get() = app.getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE)
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // Only the Firestore test signs a user in.
        FirebaseAuth.getInstance().signOut()
    }

    private fun startMap() {
        Robolectric.buildActivity(MapsActivity::class.java).setup()
        idle(1000)
    }

    private fun startLocationService() = Robolectric.buildService(MyLocationService::class.java).create().also { idle(1000) }

    private fun landmark(index: Int): JSONObject = Landmarks.landmarks.getJSONObject(index)

    /** Ten seconds on, the device's GPS reports a fix the given number of metres north of the landmark. */
    private fun fixNorthOf(landmark: JSONObject, metres: Double) {
        idle(10_000)
        val fix = Location(LocationManager.GPS_PROVIDER)
        // Metres become a latitude offset by dividing by 110,960: 55.48 m adds 0.0005.
        fix.latitude = landmark.getJSONObject("coords").getDouble("lat") + metres / 110_960.0
        fix.longitude = landmark.getJSONObject("coords").getDouble("long")
        // Stamped with the current clock, which the ten-second idle has just moved on.
        fix.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        idle(1000)
    }

    /**
     * Keeps only notifications whose title starts with notification_title.
     */
    private fun landmarkNotifications() = shadowOf(notifications).allNotifications
        .filter { shadowOf(it).contentTitle.startsWith(app.getString(R.string.notification_title)) }

    private fun activated(landmark: JSONObject) = prefs.getBoolean(landmark.getInt("id").toString(), false)

    @Test
    fun aFixInRangeActivatesTheLandmarkAndNotifies() {
        startMap()
        startLocationService()
        val spot = landmark(1)

        fixNorthOf(landmark(0), 0.0)
        // After fixes at landmark 0 and then landmark 1, exactly one landmark notification may
        // exist, for landmark 1.
        fixNorthOf(spot, 0.0)

        assertTrue(activated(spot))
        assertEquals(spot.getInt("id"), prefs.getInt("active_landmark", 0))
        val posted = landmarkNotifications().single()
        assertEquals(app.getString(R.string.notification_title) + " " + spot.getString("spot_name"),
            shadowOf(posted).contentTitle)
        // Tapping the notification opens GuideActivity with the id as a string extra.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(GuideActivity::class.java.name, tap.component!!.className)
        assertEquals(spot.getInt("id").toString(), tap.getStringExtra("id"))
    }

    @Test
    fun onlyAFixInsideTheRangeActivates() {
        startMap()
        startLocationService()
        val spot = landmark(0)
        val range = spot.getInt("range").toDouble()

        // Ten metres outside and then inside the range: with a range of 50 these are fixes 60 m
        // and 40 m north.
        fixNorthOf(spot, range + 10)
        assertTrue((0 until Landmarks.landmarks.length()).none { activated(landmark(it)) })
        assertTrue(landmarkNotifications().isEmpty())

        fixNorthOf(spot, range - 10)
        assertTrue(activated(spot))
    }

    @Test
    fun aLandmarkIsActivatedOnlyOnce() {
        startMap()
        startLocationService()
        fixNorthOf(landmark(2), 0.0)
        // Cancelling clears the first notification so a repeat fix nearby can be seen to post
        // none.
        notifications.cancelAll()

        fixNorthOf(landmark(2), 5.0)

        assertTrue(landmarkNotifications().isEmpty())
    }

    @Test
    fun theLocationServiceRunsInTheForegroundUntilDestroyed() {
        startMap()
        val service = startLocationService()
        assertTrue(shadowOf(service.get()).lastForegroundNotification != null)

        // Once the service is destroyed, a fix on the landmark activates nothing.
        service.destroy()
        fixNorthOf(landmark(0), 0.0)

        assertFalse(activated(landmark(0)))
    }

    @Test
    fun aMapScreenThatIsGoneActivatesNothing() {
        // The permission dialog pauses the screen and hands it back.
        Robolectric.buildActivity(MapsActivity::class.java).setup().pause().resume().pause().stop().destroy()
        startLocationService()

        fixNorthOf(landmark(0), 0.0)

        assertFalse(activated(landmark(0)))
    }

    @Test
    fun aSignedInUsersLandmarksAreKeptInFirestore() {
        // The user exists before the map starts; the fix must then store landmark 0's id in the
        // user's document.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("${UUID.randomUUID()}@example.org", "secret1")
        startMap()
        startLocationService()
        fixNorthOf(landmark(0), 0.0)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(listOf(landmark(0).getInt("id")),
            FirebaseFirestore.getInstance().collection("users").document(uid).get().result.get("visitedlandmarks"))

        startMap()

        assertTrue(activated(landmark(0)))
    }

    @Test
    fun withoutAUserActivatedLandmarksAreNotRestored() {
        startMap()
        startLocationService()
        fixNorthOf(landmark(0), 0.0)

        // Without a signed-in user, starting the map again must leave landmark 0 not activated.
        startMap()

        assertFalse(activated(landmark(0)))
    }
}
