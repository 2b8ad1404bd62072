/*
 * Shows the guide screen for one landmark, chosen by the "id" extra, by filling its views from the
 * matching entry in the shared Landmarks JSON array. It also acts as a remote control for audio.
 * Play, pause and seek commands go out as local broadcasts. Player state comes back through a
 * receiver that onResume registers and onStop removes, and it updates the seek bar, the time
 * labels and the play icon. The playing flag, the current track name, the duration and the
 * position live as mutable fields on Landmarks, so each visit to this screen starts from the same
 * shared view of what is playing. A Handler loop rewrites the seek bar every second from the last
 * reported position, and the menu offers back navigation and sharing of the landmark's map image.
 */
package media.ubique.tokyoheterotopiaen

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RemoteViews
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.ByteArrayOutputStream

import media.ubique.tokyoheterotopiaen.Landmarks.gAlreadyPlaying
import media.ubique.tokyoheterotopiaen.Landmarks.landmarks
import media.ubique.tokyoheterotopiaen.Landmarks.mAudioCurrPosition
import media.ubique.tokyoheterotopiaen.Landmarks.mAudioDuration
import media.ubique.tokyoheterotopiaen.Landmarks.mAudioTrackPlaying
import media.ubique.tokyoheterotopiaen.Landmarks.mIsPlaying

class GuideActivity : AppCompatActivity() {
    private val LOGTAG = "media.ubique.tokyoheterotopiaen"
    private lateinit var seekbar: SeekBar
    private lateinit var playButton: ImageView
    /**
     * Last player position in milliseconds, taken from SET_POSITION broadcasts. seekUpdation
     * copies it onto the seek bar, and SET_NOT_PLAYING resets it to 0.
     */
    private var mCurrentPlayerPosition: Int = 0
    /**
     * Null until the first onResume. It is unregistered in onStop and again before each
     * re-creation in receiveBroadcasts, so at most one instance stays registered with
     * LocalBroadcastManager.
     */
    private var mReceiver: BroadcastReceiver ? = null
    /**
     * Created once with the activity; receiveBroadcasts adds its actions to this same filter on
     * every resume.
     */
    private val mFilter = IntentFilter()
    /**
     * Landmark id read from the string "id" extra. Every lookup compares it against each
     * landmark's integer "id" field.
     */
    var id = 0
    private val CHANNEL_ID = "heterotopia_channel_01"

    /**
     * Created during construction on the main thread, so the no-argument Handler posts its
     * runnables back to the main looper, where touching views is allowed.
     */
    var seekHandler: Handler = Handler()
    /**
     * Each run calls seekUpdation, which posts this same runnable again. The loop keeps going
     * until removeCallbacks is called in the pause branch, onResume or onStop.
     */
    var audioSeekerrun: Runnable = Runnable { seekUpdation() }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        //topbar
        val toolbar = findViewById<Toolbar>(R.id.guide_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Holds one boolean per landmark, keyed by the id as a string. True means the landmark is
        // activated and its audio may be played; a missing key reads as false.
        val sharedPref = getSharedPreferences(
            "media.ubique.tokyoheterotopiaen",
            Context.MODE_PRIVATE
        )

        // The extra must be present and numeric. A missing extra fails on the !!, and text such as
        // "abc" throws NumberFormatException; "7" gives 7.
        id = intent.getStringExtra("id")?.toInt()!!

        seekbar = findViewById(R.id.guide_seekbar)

        bottomNavigationInit()

        // Linear scan of all landmarks, and only the entry with a matching id fills the views. The
        // id must match some entry, because playButton is assigned only inside the match and
        // onResume reads it unconditionally.
        for (i in 0..(landmarks.length()-1)) {
            var landmark = landmarks.getJSONObject(i)

            if(id == landmark.getInt("id")) {
                findViewById<ImageView>(R.id.guide_icon).setImageResource(landmark.getInt("iconResource"))
                findViewById<TextView>(R.id.guide_Spotname).text = landmark.getString("spot_name")
                supportActionBar?.title = landmark.getString("spot_name")
                findViewById<TextView>(R.id.guide_textCategory).text =
                    landmark.getJSONObject("guide").getString("category")
                findViewById<TextView>(R.id.guide_textRegion).text =
                    landmark.getJSONObject("guide").getString("country")
                findViewById<RatingBar>(R.id.guide_ratingAccess).rating =
                    landmark.getJSONObject("guide").getInt("accessibility").toFloat()

                // Button and Icon for Play Button
                playButton = findViewById(R.id.buttonPlay)
                // The pause icon appears only when audio is playing and the shared track name
                // equals this landmark's audio_file. If another landmark's track is playing, this
                // screen shows play.
                if ((mIsPlaying == true)
                    && (mAudioTrackPlaying == landmark.getJSONObject("guide").getString("audio_file"))) {
                    playButton.setImageResource(R.drawable.ic_pause)
                } else {
                    playButton.setImageResource(R.drawable.ic_play)
                }

                playButton.setOnClickListener{
                    // Gate on activation: an unactivated landmark gets the dialog below instead of
                    // any playback command.
                    if(sharedPref.getBoolean(id.toString(), false)) {

                        var intent = Intent()

                        // Toggles playback on the same test used for the icon, so a tap while
                        // another landmark's track plays takes the start branch and switches
                        // tracks.
                        if ((mIsPlaying == true) && (mAudioTrackPlaying == landmark.getJSONObject("guide").getString("audio_file"))) {
                            // Pause audio
                            mIsPlaying = false
                            intent.action = "PAUSE_AUDIO"

                            playButton.setImageResource(R.drawable.ic_play)


                            // Clearing the shared track name makes the icon test and the next tap
                            // treat this landmark as not playing.
                            mAudioTrackPlaying = ""

                            // Stops the one-second refresh loop so the seek bar freezes at the
                            // paused position.
                            seekHandler.removeCallbacks(audioSeekerrun)
                        } else {
                            // start audio
                            mIsPlaying = true
                            mAudioTrackPlaying = landmark.getJSONObject("guide").getString("audio_file")
                            intent.action = "START_AUDIO"
                            playButton.setImageResource(R.drawable.ic_pause)
                            gAlreadyPlaying = true

                            // Seeds the bar from the shared duration and position before any
                            // SET_DURATION or SET_POSITION arrives. The loop first runs after 800
                            // ms and then every 1000 ms.
                            seekbar.max = mAudioDuration
                            seekbar.progress = mAudioCurrPosition

                            seekHandler.postDelayed(audioSeekerrun, 800)
                        }

                        // The intent carries only an action and no target component, so it reaches
                        // every local receiver whose filter lists that action.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)


                    }
                    else{
                        // "OK" just closes the dialog, and "access map" opens AccessActivity for
                        // this landmark through startAccess.
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(this)
                        builder.setMessage(getString(R.string.message_landmark_not_activated))
                        builder.setPositiveButton(
                            "OK"
                        )
                        { dialog, which ->
                            dialog.dismiss()
                        }
                        builder.setNegativeButton(
                            "access map"
                        ) { dialog, which -> startAccess(id) }
                        builder.create().show()

                    }

                }

                seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                    override fun onStopTrackingTouch(seek: SeekBar) {
                    }

                    override fun onStartTrackingTouch(seek: SeekBar) {
                    }

                    override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                        // Programmatic progress changes from seekUpdation and SET_POSITION also
                        // fire this callback. Without the fromUser check, each of them would echo
                        // a SET_PLAYER_POSITION back to the player. Progress is in milliseconds,
                        // the same unit as the POSITION extras.
                        if(fromUser) {
                            val intent = Intent()
                            intent.action = "SET_PLAYER_POSITION"
                            intent.putExtra("POSITION", progress)
                            LocalBroadcastManager.getInstance(this@GuideActivity).sendBroadcast(intent)
                        }


                    }
                } )

                findViewById<TextView>(R.id.guide_author).text =
                    landmark.getJSONObject("guide").getString("author")
                findViewById<TextView>(R.id.guide_storyTitle).text =
                    landmark.getString("story_title")
                findViewById<TextView>(R.id.guide_textReading).text =
                    landmark.getJSONObject("guide").getString("reader")
                findViewById<TextView>(R.id.guide_aboutHeading).text =
                    landmark.getJSONObject("guide").getJSONObject("about").getString("heading")
                findViewById<ImageView>(R.id.guide_aboutImage).setImageResource(
                    landmark.getInt("imageResource")
                )
                findViewById<TextView>(R.id.photoCaption).text =
                    landmark.getJSONObject("guide").getJSONObject("about").getString("photo_caption")
                findViewById<TextView>(R.id.guide_aboutAbout).text =
                    landmark.getJSONObject("guide").getJSONObject("about").getString("about")
                findViewById<TextView>(R.id.guide_aboutStory).text =
                    landmark.getJSONObject("guide").getJSONObject("about").getString("story") + "\n"


                findViewById<TextView>(R.id.text_written).text =
                    landmark.getJSONObject("guide").getJSONObject("about").getString("text_written") + "\n"
            }
        }

        //button
        findViewById<Button>(R.id.buttonAccess).setOnClickListener {
            startAccess(id)
        }
    }


    /**
     * Only reapplies the last position the receiver stored and never queries the player itself. It
     * then reschedules itself 1000 ms later.
     */
    fun seekUpdation() {
        seekbar.progress = mCurrentPlayerPosition
        seekHandler.postDelayed(audioSeekerrun, 1000)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu from menu resource
        menuInflater.inflate(R.menu.topbar_guide, menu)
        return true
    }

    /**
     * Broadcasts sent while the activity was stopped were missed because the receiver was
     * unregistered, so the icon and seek bar are rebuilt here from the shared Landmarks fields.
     */
    override fun onResume() {
        super.onResume()
        receiveBroadcasts()

        for(i in 0..(landmarks.length()-1)) {
            var landmark = landmarks.getJSONObject(i)

            // Every non-matching landmark sets the play icon, and the loop breaks at the match
            // only when it is playing. The final icon is therefore pause only if this landmark's
            // own track is the one playing.
            if ((id == landmark.getInt("id"))
                && (mIsPlaying == true)
                && (landmark.getJSONObject("guide").getString("audio_file") == mAudioTrackPlaying)
            ) {
                playButton.setImageResource(R.drawable.ic_pause)
                seekbar.max = mAudioDuration
                seekbar.progress = mAudioCurrPosition
                // Removing before posting leaves at most one pending refresh, so repeated resumes
                // don't stack parallel loops.
                seekHandler.removeCallbacks(audioSeekerrun)
                seekHandler.postDelayed(audioSeekerrun, 1000)
                break }
            else {
                playButton.setImageResource(R.drawable.ic_play)
            }
        }
    }

    private fun bottomNavigationInit() {
        val bottom_navigation: BottomNavigationView = findViewById(R.id.navigationView_guide)
        // The selection is set before the listener is attached, so marking the list item here does
        // not trigger navigation.
        bottom_navigation.selectedItemId = R.id.navigation_list
        bottom_navigation.setOnNavigationItemSelectedListener { item ->
            when(item.itemId) {
                R.id.navigation_list -> {
                    val intent = Intent(applicationContext, ListActivity::class.java)
                    // REORDER_TO_FRONT brings an existing ListActivity instance forward instead of
                    // stacking a new one.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                }
                R.id.navigation_map -> {
                    val intent = Intent(applicationContext, MapsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                }
            }
            // Returning false leaves the tapped item unselected, so the bar keeps showing the list
            // item.
            false
        }
    }

    /**
     * Packs the landmark's name, access block and coordinates as extras for AccessActivity. Each
     * field is read with a JSON getter, so any missing key throws JSONException, and an id that
     * matches no landmark starts nothing.
     */
    private fun startAccess(lid : Int) {
        val intent = Intent(applicationContext, AccessActivity::class.java)
        for (i in 0..(landmarks.length()-1)) {
            var landmark = landmarks.getJSONObject(i)
            if(lid == landmark.getInt("id")) {
                intent.putExtra("id", lid)
                intent.putExtra("title", landmark.getString("spot_name"))
                intent.putExtra("map_image", landmark.getJSONObject("access").getInt("mapResource"))
                intent.putExtra("address", landmark.getJSONObject("access").getString("address"))
                intent.putExtra("access", landmark.getJSONObject("access").getString("access"))
                intent.putExtra("memo", landmark.getJSONObject("access").getString("memo"))
                intent.putExtra("lat", landmark.getJSONObject("coords").getDouble("lat"))
                intent.putExtra("long", landmark.getJSONObject("coords").getDouble("long"))
                startActivity(intent)
            }
        }
    }


    /**
     * Drops the receiver and the refresh loop while the screen is hidden; onResume restores both.
     */
    override fun onStop() {
        super.onStop()
        mReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it)  }
        seekHandler.removeCallbacks(audioSeekerrun)

    }
    /**
     * Registers for nine actions, but only SET_DURATION, SET_POSITION, SET_PLAYING and
     * SET_NOT_PLAYING change anything; the other registered actions land in empty branches.
     */
    private fun receiveBroadcasts() {
        mReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        mFilter.addAction("UPDATE_POSITION")
        mFilter.addAction("ACTIVATE_LANDMARK")
        mFilter.addAction("CONNECTION_FAILED")
        mFilter.addAction("CONNECTION_SUSPENDED")
        mFilter.addAction("SAVE_LANDMARK")
        mFilter.addAction("SET_POSITION")
        mFilter.addAction("SET_DURATION")
        mFilter.addAction("SET_PLAYING")
        mFilter.addAction("SET_NOT_PLAYING")

        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i(LOGTAG, "broadcast received")
                if (intent.action == "UPDATE_POSITION") {

                } else if (intent.action == "ACTIVATE_LANDMARK") {

                } else if (intent.action == "REQUEST_PERMISIONS") {

                } else if (intent.action == "CONNECTION_FAILED") {

                } else if (intent.action == "CONNECTION_SUSPENDED") {

                } else if (intent.action == "SET_DURATION") {
                    // SET_DURATION must carry extras, or the !! throws. A missing DURATION key
                    // reads as 0, which sets the bar maximum to 0.
                    val bundle = intent.extras!!
                    val duration = bundle.getInt("DURATION")
                    seekbar.max = duration
                } else if (intent.action == "SET_POSITION") {
                    // set the progress bar accordingly:
                    val bundle = intent.extras!!
                    // Example: POSITION 125500 with a bar maximum of 300000 gives 125 s elapsed,
                    // shown as "02:05". Time left is (300000 - 125500) / 1000 = 174 after integer
                    // division, shown as "02:54".
                    mCurrentPlayerPosition = bundle.getInt("POSITION")

                    //Convert milliseconds to minutes and seconds
                    val currentPositionInSeconds = mCurrentPlayerPosition / 1000
                    // Time left depends on seekbar.max, so it is right only once the duration has
                    // been set, either by SET_DURATION or by the seed from the shared
                    // mAudioDuration.
                    val durationleftInSeconds = (seekbar.max - mCurrentPlayerPosition) / 1000


                    var currentMinutes = currentPositionInSeconds / 60
                    var currentSeconds = currentPositionInSeconds % 60
                    findViewById<TextView>(R.id.guide_textCurrentTime).text =
                        String.format("%02d:%02d", currentMinutes, currentSeconds)

                    var minutesLeft = durationleftInSeconds / 60
                    var secondsLeft = durationleftInSeconds % 60

                    findViewById<TextView>(R.id.guide_textTimeLeft).text =
                        String.format("%02d:%02d", minutesLeft, secondsLeft)

                    seekbar.progress = mCurrentPlayerPosition
                } else if(intent.action == "SET_PLAYING") {
                    // Sets only the flag and the icon; mAudioTrackPlaying is left as it was.
                    mIsPlaying = true
                    playButton.setImageResource(R.drawable.ic_pause)
                } else if(intent.action == "SET_NOT_PLAYING") {
                    // Marks playback finished, shows the play icon and zeroes the stored position.
                    // It then broadcasts SET_PLAYER_POSITION 0 so the playback side is told to
                    // return to the start.
                    mIsPlaying = false
                    playButton.setImageResource(R.drawable.ic_play)

                    // Wipe currentplayer position
                    mCurrentPlayerPosition = 0

                    // This local intent shadows the received one for the rest of the branch.
                    val intent = Intent()
                    intent.action = "SET_PLAYER_POSITION"
                    intent.putExtra("POSITION", 0)
                    LocalBroadcastManager.getInstance(this@GuideActivity).sendBroadcast(intent)

                    // Clears the shared flag that the start branch sets when a track begins.
                    gAlreadyPlaying = false
                }
            }
        }

        val lbm = LocalBroadcastManager.getInstance(this)
        // Registering through LocalBroadcastManager limits delivery to broadcasts sent within this
        // app's process.
        lbm.registerReceiver(mReceiver!!, mFilter)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> this.onBackPressed() // Implemented by activity
            R.id.action_guide_share -> run {
                for (i in 0..(landmarks.length()-1)) {
                    var landmark = landmarks.getJSONObject(i)
                    if(id == landmark.getInt("id")) {
                        val bm: Bitmap ?
                        var filename =
                            landmark.getJSONObject("access").getString("map_image")
                        // Maps the landmark's access map_image filename to a bundled drawable. Any
                        // name not listed here gives null, and then nothing is shared.
                        when (filename) {
                            "map1.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map1)
                            "map2.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map2)
                            "map3.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map3)
                            "map4.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map4)
                            "map5.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map5)
                            "map6.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map6)
                            "map7.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map7)
                            "map8.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map8)
                            "map9.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map9)
                            "map10.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map10)
                            "map11.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map11)
                            "map12.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map12)
                            "map13.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map13)
                            "map16.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map16)
                            "map17.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map17)
                            "map18.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map18)
                            "map19.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map19)
                            "map20.png" -> bm = BitmapFactory.decodeResource(resources, R.drawable.map20)
                            else -> bm = null
                        }
                        val bytes = ByteArrayOutputStream()

                        if(bm != null) {
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                            // The bitmap is written into the device image store under the given
                            // title. The returned content path is what the share intent carries;
                            // a store that refuses the image returns none, and nothing is shared.
                            val path = MediaStore.Images.Media.insertImage(
                                contentResolver,
                                bm,
                                "Tokyo Heterotopia",
                                null
                            )
                            // If the media store returns no path, the handler returns true at once
                            // and no share screen opens.
                            val uri: Uri = Uri.parse(path ?: return true)

                            val shareToFacebook = Intent()
                            // ACTION_SEND with EXTRA_STREAM hands the stored image's content Uri
                            // to whichever app the user picks.
                            shareToFacebook.type = "image/*"
                            shareToFacebook.putExtra(Intent.EXTRA_STREAM, uri)
                            shareToFacebook.action = Intent.ACTION_SEND
                            // NEW_TASK is required because the share is started from the
                            // application context rather than from this activity.
                            shareToFacebook.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            applicationContext.startActivity(shareToFacebook)
                        }
                    }
                }
            }
        }
        // Returns true for every item, including ones matched by no branch, so the menu event is
        // always reported as handled.
        return true
    }

    /**
     * Builds a notification with a "Pause" action that fires a PendingIntent, which sends
     * PAUSE_AUDIO directly to PlayerService rather than as a local broadcast. It is posted under
     * the fixed id 2, so each later call replaces the earlier notification.
     */
    private fun showNotification() {
        val notificationLayout = RemoteViews(packageName, R.layout.audioplayer)

        val landmarkIntent = Intent(applicationContext, GuideActivity::class.java)
        landmarkIntent.putExtra("id", 1)
        landmarkIntent.putExtra("play", true)

        val customNotification = NotificationCompat.Builder(this, CHANNEL_ID)

            // Set the icon that will appear in the notification bar. This icon also appears
            // in the lower right hand corner of the notification itself.
            .setSmallIcon(R.mipmap.ic_launcher_round)

            // Set the text of the notification. This is the notification header text.
            .setContentTitle("Heterotopia player")

            // Sub-text appears underneath the header text. Can be used as the title of a second
            // line of text.
            .setContentText("Playing story")

            // Set the priority of the notification
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        .addAction(R.drawable.ic_play, "Pause", PendingIntent.getService(this, 0, Intent(applicationContext, PlayerService::class.java).also {
            // The action is set on the service intent before it is wrapped, so the PendingIntent
            // delivers PAUSE_AUDIO to PlayerService.
            it.action = "PAUSE_AUDIO"
        }, 0 ))

        // now publish the notification

        with(NotificationManagerCompat.from(applicationContext)) {
            // notificationId is a unique int for each notification that you must define
            notify(2, customNotification.build())
        }
    }
}
