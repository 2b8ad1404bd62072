/*
 * Robolectric tests of the audio guide: PlayerService's MediaPlayer, the guide screen's play,
 * pause and seek controls, and the mini-player on the map and list screens. The @Before method
 * resets the Landmarks playback fields, teaches the shadow player which bundled WAV asset each
 * opened file is and how long it lasts, then starts PlayerService and reports its player prepared.
 * Tests open the first landmark's guide, activate it in the preferences and tap play, then run the
 * looper clock forward to check positions, icons and completion.
 */
package media.ubique.tokyoheterotopiaen

import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.Channels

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
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AudioGuideTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Landmarks is initialised before its first entry is read; every test uses that landmark.
     */
    private val landmark = Landmarks.run { init(app); landmarks.getJSONObject(0) }
    private val id = landmark.getInt("id").toString()
    private val audioFile = landmark.getJSONObject("guide").getString("audio_file")
    private lateinit var player: ServiceController<PlayerService>

    /**
     * The device's part: it decodes each asset the player opens (its data source here is the
     * asset's name) and knows its duration from the WAV header.
     */
    @Before
    fun startPlayerService() {
        // Resetting the playback fields keeps a test from starting with another's track, position
        // or playing flag.
        Landmarks.mIsPlaying = false
        Landmarks.mAudioTrackPlaying = ""
        Landmarks.mAudioCurrPosition = 0
        val assets = app.assets.list("")!!.filter { it.endsWith(".wav") }
        // Reads the opened file from its offset and returns the name of the asset it starts with;
        // copyOf cuts the read bytes to that asset's length for the comparison, and first throws
        // if no asset matches.
        DataSource.setFileDescriptorTransform { fd, offset ->
            val opened = Channels.newInputStream(FileInputStream(fd).channel.position(offset)).readBytes()
            assets.first { name -> app.assets.open(name).readBytes().let { opened.copyOf(it.size).contentEquals(it) } }
        }
        // Durations are keyed by the same asset-name data sources, so each WAV reports its real
        // length; any other source lasts 200 ms.
        val durations = assets.associate { DataSource.toDataSource(it) to wavMillis(app.assets.open(it).readBytes()) }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(durations[it] ?: 200, 0) }

        // create, then startCommand with flags 0 and start id 1.
        player = Robolectric.buildService(PlayerService::class.java).create().startCommand(0, 1)
        // A device reports the player prepared after MediaPlayer.create has returned.
        shadowOf(player.get().mAudioPlayer).invokePreparedListener()
    }

    /**
     * Duration from the byte rate, read little-endian at offset 28, over the bytes after a 44-byte
     * header: 88,244 bytes at 88,200 bytes per second give 1,000 ms; the Long keeps the product
     * from overflowing Int.
     */
    private fun wavMillis(wav: ByteArray): Int {
        val byteRate = ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).int
        return ((wav.size - 44) * 1000L / byteRate).toInt()
    }

    /**
     * Activation is the preference keyed by the landmark id string.
     */
    private fun activate() =
        app.getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE).edit().putBoolean(id, true).apply()

    private fun guideScreen() = Robolectric.buildActivity(GuideActivity::class.java,
        Intent(app, GuideActivity::class.java).putExtra("id", id)).setup()

    /**
     * Idles after building so work the guide posts at start has run.
     */
    private fun openGuide(screen: ActivityController<GuideActivity> = guideScreen()): GuideActivity {
        val guide = screen.get()
        idle()
        return guide
    }

    /** Opens the guide of the activated landmark and taps play. */
    private fun playFromGuide(screen: ActivityController<GuideActivity> = guideScreen()) = openGuide(screen).also {
        // Activated after the guide opens but before the tap, so it is the play tap that sees the
        // activation.
        activate()
        it.findViewById<ImageView>(R.id.buttonPlay).performClick()
        idle()
    }

    /**
     * The resource id the current drawable was made from, comparable with R.drawable ids.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    private val playing get() = player.get().mAudioPlayer!!

    @Test
    fun playOnTheGuideScreenPlaysTheLandmarksAudio() {
        val guide = playFromGuide()

        assertTrue(playing.isPlaying)
        // The data source is the asset name produced by the descriptor transform.
        assertEquals(DataSource.toDataSource(audioFile), shadowOf(playing).dataSource)
        assertEquals(R.drawable.ic_pause, icon(guide.findViewById(R.id.buttonPlay)))
    }

    @Test
    fun aLandmarkThatIsNotActivatedOffersItsAccessMap() {
        val guide = openGuide()
        // Without activation, play shows the not-activated dialog and the player stays stopped.
        guide.findViewById<ImageView>(R.id.buttonPlay).performClick()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.message_landmark_not_activated), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertFalse(playing.isPlaying)
        // The negative button opens AccessActivity with the landmark id as an int extra.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        val access = startedActivities().single()
        assertEquals(AccessActivity::class.java.name, access.component!!.className)
        assertEquals(landmark.getInt("id"), access.getIntExtra("id", 0))
    }

    @Test
    fun theSeekBarAndTimesFollowThePlayer() {
        val guide = playFromGuide()
        // After 1.6 s of playback the seek bar's max must be the track length and its progress the
        // position held in Landmarks.
        idle(1600)

        val seekbar = guide.findViewById<SeekBar>(R.id.guide_seekbar)
        assertEquals(playing.duration, seekbar.max)
        assertEquals(Landmarks.mAudioCurrPosition, seekbar.progress)
        assertEquals("00:01", guide.findViewById<TextView>(R.id.guide_textCurrentTime).text)
        assertEquals("00:01", guide.findViewById<TextView>(R.id.guide_textTimeLeft).text)
    }

    @Test
    fun tappingAgainPauses() {
        val play = playFromGuide().findViewById<ImageView>(R.id.buttonPlay)
        idle(1000)

        play.performClick()
        idle()

        assertFalse(playing.isPlaying)
        assertEquals(R.drawable.ic_play, icon(play))
    }

    @Test
    fun draggingTheSeekBarMovesThePlayer() {
        val guide = playFromGuide()

        val seekbar = guide.findViewById<SeekBar>(R.id.guide_seekbar)
        // Calls the listener directly with fromUser true, as a drag would.
        shadowOf(seekbar).onSeekBarChangeListener.onProgressChanged(seekbar, 2000, true)
        idle()

        assertEquals(2000, playing.currentPosition)
    }

    @Test
    fun theEndOfTheTrackBringsBackThePlayIcon() {
        val guide = playFromGuide()
        // Idling a second past the track's length lets the completion listener run.
        idle(playing.duration + 1000L)

        assertFalse(Landmarks.mIsPlaying)
        assertEquals(R.drawable.ic_play, icon(guide.findViewById(R.id.buttonPlay)))
    }

    @Test
    fun aStoryThatEndsAfterTheGuideIsLeftStartsAgainFromTheTop() {
        val screen = guideScreen()
        val guide = playFromGuide(screen)

        // The user leaves the guide, and the story plays on to its end.
        screen.pause().stop()
        assertFalse(guide.seekHandler.hasCallbacks(guide.audioSeekerrun))
        idle(playing.duration + 2000L)
        assertEquals(0, Landmarks.mAudioCurrPosition)
    }

    @Test
    fun aRestartedPlayerServiceReleasesItsOldPlayer() {
        val first = playing

        // The system restarts the sticky service with no intent.
        (player.get() as Service).onStartCommand(null, Service.START_FLAG_RETRY, 2)

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
    }

    @Test
    fun theMiniPlayerShowsThePlayingStoryAndControlsIt() {
        val silent = Robolectric.buildActivity(MapsActivity::class.java).setup().get()
        idle(1000)
        // Before anything plays the mini-player stays invisible.
        assertEquals(View.INVISIBLE, silent.findViewById<View>(R.id.audioplayer).visibility)

        playFromGuide()
        val map = Robolectric.buildActivity(MapsActivity::class.java).setup().get()
        idle(1000)

        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.audioplayer).visibility)
        assertEquals(landmark.getString("story_title"), map.findViewById<TextView>(R.id.audioplayer_storyTitle).text)
        assertEquals(landmark.getJSONObject("guide").getString("author"), map.findViewById<TextView>(R.id.audioplayer_author).text)
        val list = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.audioplayer).visibility)
        assertEquals(landmark.getString("story_title"), list.findViewById<TextView>(R.id.audioplayer_storyTitle).text)
        // The first tap pauses, the second resumes.
        map.findViewById<ImageView>(R.id.audioplayer_buttonPlay).performClick()
        idle()
        assertFalse(playing.isPlaying)
        map.findViewById<ImageView>(R.id.audioplayer_buttonPlay).performClick()
        idle()
        assertTrue(playing.isPlaying)
        // Drains earlier start requests so single() below sees only the one from tapping the box.
        startedActivities()
        map.findViewById<View>(R.id.audioplayer_box).performClick()
        assertEquals(id, startedActivities().single().getStringExtra("id"))
    }

    @Test
    fun leavingTheMapScreenStopsTheAudio() {
        val map = Robolectric.buildActivity(MapsActivity::class.java).setup()
        idle(1000)
        playFromGuide()

        // Destroying the map screen must stop audio that the guide started.
        map.destroy()
        idle()

        assertFalse(playing.isPlaying)
    }
}
