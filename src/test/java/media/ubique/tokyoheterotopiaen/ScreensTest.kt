/*
 * Checks the list, guide and access screens against the landmark at index 1 of Landmarks and its
 * guide, about and access objects, read after init for each test instance. Screens are built
 * directly with Robolectric; the activities they start are read and dropped with
 * startedActivities. AccessActivity is built from the intent the guide's button started, so its
 * extras come through the guide. Sharing tests register MediaStoreProvider under the media store
 * authority, so the image a share writes can be looked up and decoded.
 */
package media.ubique.tokyoheterotopiaen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * init must run before landmarks is read; using index 1 rather than 0 means a screen that
     * showed the first entry by mistake would fail.
     */
    private val landmark = Landmarks.run { init(app); landmarks.getJSONObject(1) }
    private val guide = landmark.getJSONObject("guide")
    private val about = guide.getJSONObject("about")
    private val access = landmark.getJSONObject("access")

    private fun rows(list: ListActivity): List<View> {
        val view = list.findViewById<ListView>(android.R.id.list)
        // populateItems makes the ListView create its rows, so getChildAt returns the adapter's
        // views.
        shadowOf(view).populateItems()
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    /**
     * The id extra is the landmark's integer id as a string, the same form the list and map
     * screens send.
     */
    private fun openGuide() = Robolectric.buildActivity(GuideActivity::class.java,
        Intent(app, GuideActivity::class.java).putExtra("id", landmark.getInt("id").toString())).setup().get()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theListShowsEachLandmarkAndOpensItsGuide() {
        val list = Robolectric.buildActivity(ListActivity::class.java).setup().get()

        val rows = rows(list)
        assertEquals(Landmarks.landmarks.length(), rows.size)
        assertEquals(landmark.getString("spot_name"), text(rows[1], R.id.textSpotName))
        assertEquals(landmark.getString("story_title"), text(rows[1], R.id.textTitle))
        // createdFromResId names the resource the drawable came from; the landmark at index 1 goes
        // with pict2, the same icon the guide shows.
        assertEquals(R.drawable.pict2, shadowOf(rows[1].findViewById<ImageView>(R.id.spotIcon).drawable).createdFromResId)
        rows[1].findViewById<View>(R.id.infoBox).performClick()
        // A tap on either the info box or the icon of a row must open the guide, each time with
        // the same id.
        rows[1].findViewById<View>(R.id.spotIcon).performClick()
        val opened = startedActivities()
        assertEquals(listOf(GuideActivity::class.java.name, GuideActivity::class.java.name), opened.map { it.component!!.className })
        assertTrue(opened.all { it.getStringExtra("id") == landmark.getInt("id").toString() })
    }

    @Test
    fun onlyActivatedLandmarksShowTheSoundIcon() {
        // Marks the landmark as activated by storing true under its id in the app's shared
        // preferences file, before the list is built.
        app.getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE).edit()
            .putBoolean(landmark.getInt("id").toString(), true).apply()
        val rows = rows(Robolectric.buildActivity(ListActivity::class.java).setup().get())

        assertEquals(R.drawable.ic_baseline_volume_up_24, shadowOf(rows[1].findViewById<ImageView>(R.id.imageSound).drawable).createdFromResId)
        // Row 0's landmark has no such flag, so its sound icon has no drawable.
        assertNull(rows[0].findViewById<ImageView>(R.id.imageSound).drawable)
        // Scrolling hands the activated landmark's row on to another landmark.
        val listView = rows[1].parent as ListView
        // Passing rows[1] as convertView for position 0 makes the adapter refill an activated row
        // for an unactivated landmark, so the icon must be cleared rather than left over.
        val reused = listView.adapter.getView(0, rows[1], listView)
        assertNull(reused.findViewById<ImageView>(R.id.imageSound).drawable)
    }

    @Test
    fun theListNavigatesToTheMapAndTheInfoScreen() {
        val list = Robolectric.buildActivity(ListActivity::class.java).setup().get()

        // The map item and then the info menu item must each start one screen, in that order.
        list.findViewById<BottomNavigationView>(R.id.navigationView_list).selectedItemId = R.id.navigation_map
        list.onOptionsItemSelected(RoboMenuItem(R.id.action_map_info))
        assertEquals(listOf(MapsActivity::class.java.name, InfoActivity::class.java.name),
            startedActivities().map { it.component!!.className })
    }

    @Test
    fun aClosedListScreenLeavesNothingBehind() {
        // mIsPlaying is shared state on Landmarks, so it is set here rather than taken from
        // earlier tests.
        Landmarks.mIsPlaying = false
        Robolectric.buildActivity(ListActivity::class.java).setup().pause().stop().destroy()
        // Sent after destroy: a destroyed list screen must not react, so the flag stays false and
        // no task is left on the main looper.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("SET_PLAYING"))
        idle(1000)

        assertFalse(Landmarks.mIsPlaying)
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun theGuideShowsTheLandmarkFromTheJson() {
        val screen = openGuide()
        // Texts are read from the decor view; text() fails if an id is absent.
        val root = screen.window.decorView

        assertEquals(landmark.getString("spot_name"), text(root, R.id.guide_Spotname))
        assertEquals(landmark.getString("spot_name"), screen.findViewById<Toolbar>(R.id.guide_toolbar).title)
        assertEquals(R.drawable.pict2, shadowOf(screen.findViewById<ImageView>(R.id.guide_icon).drawable).createdFromResId)
        assertEquals(guide.getString("category"), text(root, R.id.guide_textCategory))
        assertEquals(guide.getString("country"), text(root, R.id.guide_textRegion))
        // The integer accessibility score becomes the rating bar's stars, for example 3 shows as
        // 3.0.
        assertEquals(guide.getInt("accessibility").toFloat(), screen.findViewById<RatingBar>(R.id.guide_ratingAccess).rating)
        assertEquals(guide.getString("author"), text(root, R.id.guide_author))
        assertEquals(landmark.getString("story_title"), text(root, R.id.guide_storyTitle))
        assertEquals(guide.getString("reader"), text(root, R.id.guide_textReading))
        assertEquals(about.getString("heading"), text(root, R.id.guide_aboutHeading))
        assertEquals(R.drawable.image2, shadowOf(screen.findViewById<ImageView>(R.id.guide_aboutImage).drawable).createdFromResId)
        assertEquals(about.getString("photo_caption"), text(root, R.id.photoCaption))
        assertEquals(about.getString("about"), text(root, R.id.guide_aboutAbout))
        // The story and written-by texts are shown as the JSON string plus one trailing newline.
        assertEquals(about.getString("story") + "\n", text(root, R.id.guide_aboutStory))
        assertEquals(about.getString("text_written") + "\n", text(root, R.id.text_written))
    }

    @Test
    fun theGuideOpensAccessAndNavigates() {
        val screen = openGuide()
        // Drops what the build started, so single() below sees only the access screen.
        startedActivities()

        screen.findViewById<Button>(R.id.buttonAccess).performClick()
        val opened = startedActivities().single()
        assertEquals(AccessActivity::class.java.name, opened.component!!.className)
        // The address goes to AccessActivity as an extra, which the access screen shows later.
        assertEquals(access.getString("address"), opened.getStringExtra("address"))
        val navigation = screen.findViewById<BottomNavigationView>(R.id.navigationView_guide)
        navigation.selectedItemId = R.id.navigation_map
        navigation.selectedItemId = R.id.navigation_list
        assertEquals(listOf(MapsActivity::class.java.name, ListActivity::class.java.name),
            startedActivities().map { it.component!!.className })
        // android.R.id.home is the toolbar's up item; it must finish the guide.
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun sharingSendsTheLandmarksMapImage() {
        // setupContentProvider returns the created provider, so its files map can be read after
        // the share.
        val mediaStore = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val screen = openGuide()
        startedActivities()

        screen.onOptionsItemSelected(RoboMenuItem(R.id.action_guide_share))

        // single() fails if the share started nothing or more than one activity.
        val sent = startedActivities().single()
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The provider numbers inserts from its map size, so this single entry, with id 1
        // appended, is the one share's image.
        val image = mediaStore.files.entries.single()
        assertEquals(image.key, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // Comparing widths ties the saved file to map2 without relying on exact pixels.
        assertEquals(BitmapFactory.decodeResource(app.resources, R.drawable.map2).width,
            BitmapFactory.decodeFile(image.value.path).width)
    }

    @Test
    fun aMapImageTheCodeDoesNotNameIsNotShared() {
        // Changes the shared access object in place, so the guide sees map14.png when it opens.
        access.put("map_image", "map14.png")
        try {
            val screen = openGuide()
            startedActivities()
            screen.onOptionsItemSelected(RoboMenuItem(R.id.action_guide_share))
            assertTrue(startedActivities().isEmpty())
        } finally {
            // init runs again whether or not the asserts pass, after the put into the shared JSON.
            Landmarks.init(app)
        }
    }

    @Test
    fun anImageTheMediaStoreRefusesIsNotShared() {
        // With writable false, the provider's openFile throws FileNotFoundException, as a refused
        // write would.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY).writable = false
        val screen = openGuide()
        screen.findViewById<Button>(R.id.buttonAccess).performClick()
        // single() also takes the access intent out of the started list, so the final check sees
        // only what the two shares start.
        val access = Robolectric.buildActivity(AccessActivity::class.java, startedActivities().single()).setup().get()

        screen.onOptionsItemSelected(RoboMenuItem(R.id.action_guide_share))
        access.onOptionsItemSelected(RoboMenuItem(R.id.action_guide_share))

        // Neither the guide nor the access screen may start a send when the image can't be opened.
        assertTrue(startedActivities().isEmpty())
    }

    @Test
    fun theAccessScreenShowsItsExtrasAndOpensTheRoute() {
        openGuide().findViewById<Button>(R.id.buttonAccess).performClick()
        // The access screen is built from the intent the guide's button started, so it gets the
        // guide's extras.
        val screen = Robolectric.buildActivity(AccessActivity::class.java, startedActivities().single()).setup().get()
        val root = screen.window.decorView

        assertEquals(landmark.getString("spot_name"), text(root, R.id.spotName))
        // map2 is the access map for the landmark at index 1, the same image the guide's share
        // writes.
        assertEquals(R.drawable.map2, shadowOf(screen.findViewById<ImageView>(R.id.accessMap).drawable).createdFromResId)
        assertEquals(access.getString("address"), text(root, R.id.access_textAddress))
        assertEquals(access.getString("access"), text(root, R.id.access_textAccess))
        assertEquals(access.getString("memo"), text(root, R.id.access_textMemo))
        screen.findViewById<View>(R.id.access_route).performClick()
        screen.findViewById<Button>(R.id.buttonRoute).performClick()
        val coords = landmark.getJSONObject("coords")
        // The expected route is a maps search URL with lat and long joined by %2C, the encoded
        // comma.
        val route = Uri.parse("https://www.google.com/maps/search/?api=1&query=${coords.getDouble("lat")}%2C${coords.getDouble("long")}")
        // The route row and the route button must each start a view of that same URI.
        assertEquals(listOf(route, route), startedActivities().map { it.data })
        // The guide button must finish the access screen.
        screen.findViewById<Button>(R.id.buttonGuide).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theAccessScreenSharesAndNavigates() {
        openGuide().findViewById<Button>(R.id.buttonAccess).performClick()
        val screen = Robolectric.buildActivity(AccessActivity::class.java, startedActivities().single()).setup().get()
        // The provider is registered after the screen is built but before the share, which is the
        // only step here that uses it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)

        screen.onOptionsItemSelected(RoboMenuItem(R.id.action_guide_share))
        val navigation = screen.findViewById<BottomNavigationView>(R.id.navigationView_access)
        navigation.selectedItemId = R.id.navigation_map
        navigation.selectedItemId = R.id.navigation_list

        // Order matters: the share's send comes first, and the two navigation intents carry no
        // action.
        assertEquals(listOf(Intent.ACTION_SEND, null, null), startedActivities().map { it.action })
    }
}
