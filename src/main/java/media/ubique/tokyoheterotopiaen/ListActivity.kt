/*
 * Shows every entry of Landmarks.landmarks as a list row and drives a bottom audio bar that talks
 * to the audio player through local broadcasts. onCreate builds the rows and wires play/pause, tab
 * navigation, the player box and the seek bar. onStart and onResume register a receiver whose
 * SET_* handlers update the seek bar, the time labels and the play icon. Play state, current track
 * and duration live in the shared Landmarks object, so the bar reflects playback started in other
 * activities. Two runnables post to mHandlerSeekBar to copy mCurrentPlayerPosition into the seek
 * bar, and onDestroy cancels them.
 */
package media.ubique.tokyoheterotopiaen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Activity for showing the landmarks (with audio guides) in a list.
 */
class ListActivity : AppCompatActivity() {

    private val LOGTAG = "media.ubique.tokyoheterotopiaen"
    /**
     * Shared across registrations, since receiveBroadcasts adds the same actions to this one
     * filter on every call.
     */
    private val mFilter = IntentFilter()
    /**
     * Null until the first onStart; afterwards it holds the most recently registered receiver.
     */
    private var mReceiver: BroadcastReceiver? = null
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread and
     * may touch views.
     */
    private val mHandlerSeekBar = Handler()
    /**
     * Last playback position in milliseconds from a SET_POSITION broadcast; reset to 0 on
     * SET_NOT_PLAYING.
     */
    private var mCurrentPlayerPosition = 0

    var adapter: ListAdapter? = null

    /**
     * Assigned in onCreate, which runs before onResume reads these views.
     */
    private lateinit var playButton: ImageView
    private lateinit var seekbar: SeekBar
    private lateinit var audioplayer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)

        this.supportActionBar?.title = ""
        this.supportActionBar?.setBackgroundDrawable(getDrawable(R.drawable.top_list_background))

        //sets click listener for audio control button
        audioplayer = findViewById(R.id.audioplayer)
        // Hidden until onResume finds Landmarks.mIsPlaying set.
        audioplayer.visibility = View.INVISIBLE;
        seekbar = findViewById(R.id.audioplayer_seekbar)
        playButton = findViewById(R.id.audioplayer_buttonPlay)
        playButton.setOnClickListener {
            // The branch follows the shared flag, not the icon, so a flag changed elsewhere
            // decides whether this click pauses or plays.
            if (Landmarks.mIsPlaying) {
                playButton.setImageResource(R.drawable.ic_play)
                pauseAudio()
            } else {
                playButton.setImageResource(R.drawable.ic_pause)
                playAudio()
            }
        }

        //show the landmarks in a list
        val adapterList = ArrayList<HashMap<String,String>>()
        val landmarks = Landmarks.landmarks
        // Each JSON entry is flattened into a String map; a missing key makes getString or getInt
        // throw a JSONException and stops onCreate.
        for (i in 0 until landmarks.length()) {
            val currentLandmark = HashMap<String,String>()
            val landmark = landmarks.getJSONObject(i)
            currentLandmark["spot_name"] = landmark.getString("spot_name")
            currentLandmark["story_title"] = landmark.getString("story_title")
            // The id is stored as text because the row map only holds strings.
            currentLandmark["id"] = landmark.getInt("id").toString()
            currentLandmark["icon"] = landmark.getString("icon")
            adapterList.add(currentLandmark)
        }
        adapter = ListAdapter(this, adapterList)

        val listView: ListView = findViewById(android.R.id.list)
        listView.adapter = adapter

        //jump to map on click on the navigation item
        var navigationView: BottomNavigationView = findViewById(R.id.navigationView_list)
        navigationView.selectedItemId = R.id.navigation_list
        // Returning false leaves the map item unselected, so the list tab stays highlighted.
        // REORDER_TO_FRONT reuses an existing MapsActivity instead of stacking a new one.
        navigationView.setOnNavigationItemSelectedListener {
            if (it.itemId == R.id.navigation_map) {
                val intent = Intent(applicationContext, MapsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivity(intent)
            }
            false
        }

        //show the GuideActivity for the current narrating landmark if the bottom audio player is clicked
        findViewById<LinearLayout>(R.id.audioplayer_box).setOnClickListener {
            val intent = Intent(applicationContext, GuideActivity::class.java)
            // Linear scan; the first landmark whose guide audio_file equals the playing track
            // supplies the id. If none matches, GuideActivity starts without an "id" extra.
            for (i in 0 until Landmarks.landmarks.length()) {
                val landmark = Landmarks.landmarks.getJSONObject(i)
                if (landmark.getJSONObject("guide").getString("audio_file") == Landmarks.mAudioTrackPlaying) {
                    intent.putExtra("id", Landmarks.landmarks.getJSONObject(i).getInt("id").toString())
                    break
                }
            }
            startActivity(intent)
        }

        setupSeekBar()
    }

    //this method keeps updating the seekBar of the audio player
    var audioSeekerrun: Runnable = Runnable { seekUpdation() }

    private fun seekUpdation() {
        seekbar.progress = mCurrentPlayerPosition
        mHandlerSeekBar.postDelayed(audioSeekerrun, 1000)
    }

    //send broadcast to get the current player position
    private fun getAudioPosition() {
        val intent = Intent()
        intent.action = "GET_POSITION"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    //sends broadcasts to start/stop audio
    private fun playAudio() {
        // The flag is set before the broadcast, so any screen that reads it sees playing at once.
        Landmarks.mIsPlaying = true
        val intent = Intent()
        intent.action = "START_AUDIO"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        // Cleared again only by the SET_NOT_PLAYING handler.
        Landmarks.gAlreadyPlaying = true

        mHandlerSeekBar.removeCallbacks(audioSeekerrun)
    }

    private fun pauseAudio() {
        Landmarks.mIsPlaying = false
        val intent = Intent()
        intent.action = "PAUSE_AUDIO"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        mHandlerSeekBar.postDelayed(audioSeekerrun, 1000)
    }

    //loads landmarks data from json
    @Throws(HeterotopiaException::class) private fun loadLandmarks(): JSONArray {
        Log.i(LOGTAG, "Loading landmarks from JSON")

        val inputStream = resources.openRawResource(R.raw.landmarks)

        val writer = StringWriter()
        val buffer = CharArray(1024)

        try {
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            var length: Int

            do {
                length = reader.read(buffer)
                if (length == -1) break
                writer.write(buffer, 0, length)
            } while (true)
        } catch (e: Exception) {
            throw HeterotopiaException("Unable to load landmarks.")
        } finally {
            // Runs on success and failure alike, so the stream is closed either way.
            inputStream.close()
        }

        val root = JSONObject(writer.toString())
        return root.getJSONArray("landmarks")
    }

    /**
     * mReceiver stays non-null here; the next onStart unregisters it again before registering a
     * new one.
     */
    override fun onStop() {
        super.onStop()
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver!!)
    }

    override fun onResume() {
        super.onResume()
        // Also runs in onStart; receiveBroadcasts drops the previous receiver first, so only one
        // is ever registered.
        receiveBroadcasts()
        if (Landmarks.mIsPlaying) {
            playButton.setImageResource(R.drawable.ic_pause)
            audioplayer.visibility = View.VISIBLE;
            val author = findViewById<TextView>(R.id.audioplayer_author)
            val storyTitle = findViewById<TextView>(R.id.audioplayer_storyTitle)
            // Fills title and author from the landmark whose audio_file matches the playing track.
            // With no match, the labels keep their earlier text.
            for (i in 0 until Landmarks.landmarks.length()) {
                val landmark = Landmarks.landmarks.getJSONObject(i)
                if (landmark.getJSONObject("guide").getString("audio_file") == Landmarks.mAudioTrackPlaying) {
                    storyTitle.text = landmark.getString("story_title")
                    author.text = landmark.getJSONObject("guide").getString("author")
                    break
                }
            }
            // Stored duration and broadcast positions share milliseconds, as the SET_POSITION
            // arithmetic assumes.
            seekbar.max = Landmarks.mAudioDuration
            getAudioPosition()
        } else {
            playButton.setImageResource(R.drawable.ic_play)
            audioplayer.visibility = View.INVISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        receiveBroadcasts()
    }

    /**
     * This navigates the user to the previous activity when the UP button in the action bar is pressed.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Called from both onStart and onResume, so the earlier receiver is unregistered before the
     * new one is registered; the one kept in mReceiver is removed in onStop/onDestroy. Re-adding
     * the same action to mFilter is harmless since IntentFilter matching does not care about
     * duplicates.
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

                // Actions with empty branches are received and ignored. REQUEST_PERMISIONS is not
                // in mFilter, so that branch is never reached.
                if (intent.action == "UPDATE_POSITION") {
                } else if (intent.action == "ACTIVATE_LANDMARK") {
                } else if (intent.action == "REQUEST_PERMISIONS") {
                } else if (intent.action == "CONNECTION_FAILED") {
                } else if (intent.action == "CONNECTION_SUSPENDED") {
                } else if (intent.action == "SET_DURATION") {
                    val bundle = intent.extras
                    // The !! throws if the intent carries no extras.
                    seekbar.max = bundle!!.getInt("DURATION")
                } else if (intent.action == "SET_POSITION") {
                    val bundle = intent.extras
                    mCurrentPlayerPosition = bundle!!.getInt("POSITION")
                    seekbar.progress = mCurrentPlayerPosition
                    // Integer division truncates. For example, POSITION 75500 with max 200000
                    // gives 75 s, shown as 01:15, and 124500 ms left gives 124 s, shown as 02:04.
                    val seconds = mCurrentPlayerPosition.toLong() / 1000
                    val remainingSeconds = (seekbar.max - mCurrentPlayerPosition).toLong() / 1000
                    val minutes = seconds / 60
                    val remainingMinutes = remainingSeconds / 60
                    val remainingSeconds2 = remainingSeconds % 60
                    val seconds2 = seconds % 60
                    val textCurrentTime = findViewById<TextView>(R.id.textCurrentTime)
                    textCurrentTime.text = String.format("%02d:%02d", minutes, seconds2)
                    val textTimeLeft = findViewById<TextView>(R.id.textTimeLeft)
                    textTimeLeft.text = String.format("%02d:%02d", remainingMinutes, remainingSeconds2)
                } else if (intent.action == "SET_PLAYING") {
                    // Keeps the shared flag in step with the player, so later clicks and onResume
                    // act on it.
                    Landmarks.mIsPlaying = true
                    playButton.setImageResource(R.drawable.ic_pause)
                } else if (intent.action == "SET_NOT_PLAYING") {
                    // Resets the bar and tells the player to seek to 0. Landmarks.mIsPlaying is
                    // left unchanged here.
                    playButton.setImageResource(R.drawable.ic_play)
                    mCurrentPlayerPosition = 0
                    val intent2 = Intent()
                    intent2.action = "SET_PLAYER_POSITION"
                    intent2.putExtra("POSITION", 0)
                    // this@ListActivity is needed because plain this inside the object refers to
                    // the receiver.
                    LocalBroadcastManager.getInstance(this@ListActivity).sendBroadcast(intent2)
                    Landmarks.gAlreadyPlaying = false
                }
            }
        }

        // Registration goes through LocalBroadcastManager, so only in-process broadcasts reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver!!, mFilter)
    }

    /**
     * Sets up the seek bar: a refresh loop that follows mCurrentPlayerPosition, and a listener
     * that forwards user drags to the player.
     */
    private fun setupSeekBar() {
        // keeps refreshing the seekbar progress by reposting itself
        var runnable: Runnable = object : Runnable {
            override fun run() {
                seekbar.progress = mCurrentPlayerPosition
                // Reposts itself every 940 ms on the main handler until onDestroy removes it.
                mHandlerSeekBar.postDelayed(this, 940)
            }
        }
        // Called from onCreate on the UI thread, so the first run happens immediately; later runs
        // come from the handler.
        runOnUiThread(runnable)

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are forwarded. Progress set by the runnables or by SET_POSITION
                // is not echoed back as SET_PLAYER_POSITION.
                if (fromUser) {
                    val intent = Intent()
                    intent.action = "SET_PLAYER_POSITION"
                    intent.putExtra("POSITION", progress)
                    LocalBroadcastManager.getInstance(this@ListActivity).sendBroadcast(intent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Reuses the map screen's top bar menu, which holds the info action.
        menuInflater.inflate(R.menu.topbar_map, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_map_info -> {
                startActivity(Intent(applicationContext, InfoActivity::class.java))
            }
        }
        // Returns true for every item, so other items are consumed without any action.
        return true
    }

    override fun onDestroy() {
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver!!)
        // The null token removes every pending post, stopping both the 1000 ms and the 940 ms
        // refresh loops.
        mHandlerSeekBar.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
