package media.ubique.tokyoheterotopiaen

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomnavigation.BottomNavigationView


import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds MapsActivity from the package's launch intent, as the launcher would, then idles so
     * the screen's delayed setup has run before a test looks at it.
     */
    private fun launchMap(): MapsActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MapsActivity::class.java, launch).setup().get()
        idle(1000)
        return activity
    }

    /**
     * Granting before launchMap lets the map place its markers during setup; the permission test
     * grants only after launch.
     */
    private fun grantLocation() =
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    private fun mapArea(activity: MapsActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.map)!!.view as ViewGroup

    /**
     * Only ImageViews are kept, so a shown info window (a LinearLayout here) is never counted as a
     * marker.
     */
    private fun markers(activity: MapsActivity) =
        (0 until mapArea(activity).childCount).map { mapArea(activity).getChildAt(it) }.filterIsInstance<ImageView>()

    @Test
    fun launcherStartsTheMapScreenWithItsServices() {
        val activity = launchMap()

        // Draining nextStartedService until it returns null gives every service start in order;
        // the location service must be asked for before the player.
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertEquals(listOf(MyLocationService::class.java.name, PlayerService::class.java.name), services)
        // The screen must request fine location on its own, since this test never grants it.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions
            .contains(Manifest.permission.ACCESS_FINE_LOCATION))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only the channel id is checked; a null lookup means the launch created no channel under
        // it.
        assertTrue(notifications.getNotificationChannel("heterotopia_channel_01") != null)
    }

    @Test
    fun theWizardOpensOnTheFirstStartOnly() {
        launchMap()
        assertTrue(startedActivities().any { it.component?.className == FirstLaunchActivity::class.java.name })

        // The second launch runs in the same test, so only state kept from the first launch can
        // hold the wizard back.
        launchMap()
        assertTrue(startedActivities().none { it.component?.className == FirstLaunchActivity::class.java.name })
    }

    @Test
    fun eachLandmarkHasAMarkerThatLeadsToItsGuide() {
        grantLocation()
        val activity = launchMap()
        // The started activities are read and dropped here so that single() below sees only what
        // the info-window tap starts.
        startedActivities()

        val markers = markers(activity)
        assertEquals(Landmarks.landmarks.length(), markers.size)
        markers[1].performClick()
        idle()
        val infoWindow = mapArea(activity).getChildAt(mapArea(activity).childCount - 1) as LinearLayout
        val landmark = Landmarks.landmarks.getJSONObject(1)
        assertEquals(landmark.getString("spot_name"), infoWindow.findViewById<TextView>(R.id.iw_textSpotName).text)
        assertEquals(landmark.getString("story_title"), infoWindow.findViewById<TextView>(R.id.iw_textTitle).text)

        // Tapping the info window calls the screen's info-window listener, which must start
        // GuideActivity with the landmark's integer id as a string extra.
        infoWindow.performClick()
        val guide = startedActivities().single()
        assertEquals(GuideActivity::class.java.name, guide.component!!.className)
        assertEquals(landmark.getInt("id").toString(), guide.getStringExtra("id"))
    }

    @Test
    fun aMarkerShowsItsLandmarksMapIcon() {
        grantLocation()
        val activity = launchMap()

        val landmark = Landmarks.landmarks.getJSONObject(2)
        // The expected pin is the drawable named map_ plus the icon file name without .png; for an
        // icon "x.png" that is map_x.
        val pin = BitmapFactory.decodeResource(app.resources, app.resources.getIdentifier(
            "map_" + landmark.getString("icon").removeSuffix(".png"), "drawable", app.packageName))
        val shown = (markers(activity)[2].drawable as BitmapDrawable).bitmap
        // Comparing one centre pixel of each bitmap checks the icon without needing both bitmaps
        // to be the same size.
        assertEquals(pin.getPixel(pin.width / 2, pin.height / 2), shown.getPixel(shown.width / 2, shown.height / 2))
    }

    @Test
    fun withoutLocationPermissionTheMapStaysEmptyUntilItIsGranted() {
        val activity = launchMap()

        // Without the permission, no marker is placed during setup.
        assertTrue(markers(activity).isEmpty())
        // The user answers the permission dialog after the map is ready.
        grantLocation()
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the screen's own last request with its code and permissions, each marked
        // granted, as the system would after the dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Granting must place every marker at once, with no further idle.
        assertEquals(Landmarks.landmarks.length(), markers(activity).size)
    }

    @Test
    fun aClosedMapScreenLeavesNothingBehind() {
        // One screen is closed at once, before its delayed setup; the other after it, once the
        // permission dialog has paused it and handed it back.
        Robolectric.buildActivity(MapsActivity::class.java).setup().pause().stop().destroy()
        val map = Robolectric.buildActivity(MapsActivity::class.java).setup()
        idle(1000)
        map.pause().resume().pause().stop().destroy()
        // Long enough for the views' own scroll bars to fade.
        idle(5000)

        // A zero next task time means nothing is left scheduled on the main looper, so neither
        // closed screen left a posted task behind.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun navigationOpensTheListAndTheInfoScreen() {
        val activity = launchMap()
        startedActivities()

        // Setting selectedItemId fires the bottom navigation's selection listener, as a tap would.
        activity.findViewById<BottomNavigationView>(R.id.navigationView_maps).selectedItemId = R.id.navigation_list
        assertEquals(ListActivity::class.java.name, startedActivities().single().component!!.className)
        // The info item goes straight to onOptionsItemSelected, without an options menu being
        // shown.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_map_info))
        assertEquals(InfoActivity::class.java.name, startedActivities().single().component!!.className)
    }
}
