/*
 * Plays one audio track inside a service that is driven entirely by local broadcasts and reports
 * its progress the same way. onCreate registers a receiver that maps action strings to player
 * operations, and onStartCommand builds the first player from a raw resource. mUpdatePosition
 * reposts itself every 800 ms, broadcasting "SET_POSITION" and copying the position into Landmarks
 * while mReady is set and mDone is clear. start_audio swaps in a new player on the asset named by
 * Landmarks.mAudioTrackPlaying and resumes at Landmarks.mAudioCurrPosition, so playback state
 * lives in those shared fields, not in any one player.
 */
package media.ubique.tokyoheterotopiaen

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class PlayerService : Service() {

    private val logTag = "PlayerService"
    private val debug_mode = true

    /**
     * Replaced by set_up_audio and start_audio. Other methods dereference it with !! and rely on
     * mReady to mean it exists.
     */
    var mAudioPlayer : MediaPlayer? = null
    /**
     * Set only by the prepared listener and cleared only by destroy_audio; it gates seeking,
     * pausing, stopping and starting.
     */
    private var mReady: Boolean = false
    /**
     * Set when the sound08 player completes and cleared by start_audio. While it is set, the
     * position loop keeps rescheduling itself but broadcasts nothing.
     */
    private var mDone: Boolean = false

    private var mReceiver : BroadcastReceiver? = null
    private val mFilter = IntentFilter()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * position ticks run on that thread.
     */
    private val mHandler = Handler()

    private val CHANNEL_ID = "heterotopia_channel_01"

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Callers must release any previous player first, because this overwrites mAudioPlayer without
     * releasing it; PREPARE_AUDIO and onStartCommand both do so.
     */
    private fun set_up_audio() {
        if (debug_mode) {
            Log.i(logTag, "setting up audio player");
        }
        mAudioPlayer = MediaPlayer.create(applicationContext, R.raw.sound08)

        mAudioPlayer!!.setOnPreparedListener{ mp ->
            Log.d(logTag, "onPrepared")
            // Ignores callbacks from a player that has since been replaced.
            if(mp == mAudioPlayer) {
                mReady = true

                Landmarks.mAudioDuration = mAudioPlayer!!.duration
                val setDurIntent = Intent()
                setDurIntent.action = "SET_DURATION"
                setDurIntent.putExtra("DURATION", mAudioPlayer!!.duration)
                LocalBroadcastManager.getInstance(this).sendBroadcast(setDurIntent)

                // Running the loop once here starts it, because each run posts the next tick.
                mUpdatePosition.run()
            }
        }

        mAudioPlayer!!.setOnCompletionListener { mp ->
            if(mp == mAudioPlayer) {
                // Rewinds so the next play starts from zero, and stops the position loop, since
                // nothing is left to report.
                mAudioPlayer!!.seekTo(0)

                val intentReset = Intent()
                mDone = true

                    mHandler.removeCallbacks(mUpdatePosition)
                    intentReset.action = "RESET"
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intentReset)

            }
        }
    }

    override fun onCreate() {
        if (debug_mode) {
            Log.i(logTag, "onCreate");
        }
        super.onCreate()

        mFilter.addAction("PREPARE_AUDIO")
        mFilter.addAction("START_AUDIO")
        mFilter.addAction("STOP_AUDIO")
        mFilter.addAction("PAUSE_AUDIO")
        mFilter.addAction("GET_POSITION")
        mFilter.addAction("STOP_AND_SWITCH")
        mFilter.addAction("STOP_GETTING_POSITION")
        mFilter.addAction("REWIND")
        mFilter.addAction("HSPOT_PLAY")
        mFilter.addAction("SET_PLAYER_POSITION")

        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (debug_mode) {
                    Log.i(logTag, "broadcast received: " + intent.action);
                }
                if(intent.action == "PREPARE_AUDIO") {
                    if (debug_mode) {
                        Log.i(logTag, "preparing audio");
                    }
                    if (mAudioPlayer != null) {
                        mAudioPlayer!!.release()
                    }
                    set_up_audio()
                }
                else if (intent.action == "START_AUDIO") {
                    if (debug_mode) {
                        Log.i(logTag, "starting audio");
                    }
                    start_audio()
                }
                else if (intent.action == "STOP_AUDIO") {
                    if (debug_mode) {
                        Log.i(logTag, "stoping audio");
                    }
                    stop_audio()
                }
                else if (intent.action == "GET_POSITION") {
                    // Each call starts its own repost chain, so two GET_POSITION broadcasts
                    // produce two ticks per 800 ms; removeCallbacks clears every pending post of
                    // the runnable at once.
                    mUpdatePosition.run()
                }
                else if (intent.action == "STOP_GETTING_POSITION") {
                    mHandler.removeCallbacks(mUpdatePosition)
                }
                else if (intent.action == "SET_PLAYER_POSITION") {
                    if (debug_mode) {
                        Log.i(logTag, "position change received");
                    }
                    if (mReady) {
                        val bundle = intent.extras
                        // The position is in milliseconds; if the extra is missing, getInt returns
                        // 0 and playback rewinds.
                        val newPosition = bundle!!.getInt("POSITION")
                        mAudioPlayer!!.seekTo(newPosition)
                    }
                }

                else if (intent.action == "REWIND") {
                    if(mReady) {
                        mAudioPlayer!!.seekTo(0)
                    }
                }
                else if (intent.action == "PAUSE_AUDIO") {
                    if (mReady) {
                        pause_audio()
                    }
                }
                else if (intent.action == "STOP_AND_SWITCH") {
                    if (debug_mode) {
                        Log.i(logTag, "stoping and switching");
                    }
                    // Stops the loop even when nothing is playing, whereas stop_audio removes
                    // callbacks only while the player is playing.
                    mHandler.removeCallbacks(mUpdatePosition)
                    stop_audio()
                }
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver!!, mFilter)
    }


    /**
     * The finally block reposts even if reading the position throws, so the loop runs until
     * callbacks are removed.
     */
    private val mUpdatePosition = object : Runnable {
        override fun run() {
            try {
                // Broadcast position to all listeners
                if (mReady) {
                    if (!mDone) {
                        val intentPos = Intent()
                        intentPos.action = "SET_POSITION"
                        intentPos.putExtra("POSITION", mAudioPlayer!!.currentPosition)
                        Landmarks.mAudioCurrPosition=mAudioPlayer!!.currentPosition

                        LocalBroadcastManager.getInstance(this@PlayerService).sendBroadcast(intentPos)
                    }
                }
            } finally{
                mHandler.postDelayed(this, 800)
            }
        }
    }

    /**
     * Does nothing until a player has reported prepared. It rebuilds the player synchronously from
     * an asset, then seeks to the saved position; for example, if Landmarks.mAudioCurrPosition
     * holds 30000, playback resumes 30 s in. The new player gets no prepared listener, so mReady
     * stays true from the earlier player.
     */
    private fun start_audio() {
        if (mReady) {

            if (debug_mode) {
                Log.i(logTag, "about to start");
            }

            mAudioPlayer!!.reset()
            mHandler.removeCallbacks(mUpdatePosition)
            mAudioPlayer!!.release()

            mAudioPlayer = MediaPlayer()

            val afd = applicationContext.assets.openFd(Landmarks.mAudioTrackPlaying)
            mAudioPlayer!!.setDataSource(
                afd.fileDescriptor,
                afd.startOffset,
                afd.length
            )
            afd.close()

            mAudioPlayer!!.prepare()

            mAudioPlayer!!.start()

            mAudioPlayer!!.seekTo(Landmarks.mAudioCurrPosition)
            Landmarks.mAudioDuration = mAudioPlayer!!.duration
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("SET_DURATION").putExtra("DURATION", Landmarks.mAudioDuration))
            mDone = false
            // The first position broadcast comes 800 ms after starting.
            mHandler.postDelayed(mUpdatePosition, 800)
            val intentPlayUpdate = Intent()
            intentPlayUpdate.action = "SET_PLAYING"
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentPlayUpdate)
            // This replaces the listener from set_up_audio: completion of this player ends the
            // position loop, forgets the saved position as a stop does and sends "SET_NOT_PLAYING",
            // but does not rewind or post "RESET".
            mAudioPlayer!!.setOnCompletionListener {
                mHandler.removeCallbacks(mUpdatePosition)
                Landmarks.mAudioCurrPosition = 0
                val intentStopPlayUpdate = Intent()
                intentStopPlayUpdate.action = "SET_NOT_PLAYING"
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentStopPlayUpdate)
            }
        }
    }

    /**
     * Keeps Landmarks.mAudioCurrPosition as the loop last wrote it, so a later start_audio resumes
     * from the last tick, up to 800 ms earlier than the pause point. For example, a pause at 12.5
     * s after a tick at 12.0 s resumes at 12.0 s.
     */
    private fun pause_audio() {
        if (mReady) {
            if (mAudioPlayer!!.isPlaying) {
                if (debug_mode) {
                    Log.i(logTag, "about to stop");
                }
                mAudioPlayer!!.pause()
                mHandler.removeCallbacks(mUpdatePosition)
            }
        }
    }

    /**
     * Acts only while playing: it zeroes the saved position so the next start begins at 0. A stop
     * sent while paused changes nothing and keeps the saved position.
     */
    private fun stop_audio() {
        if (mReady) {
            if (mAudioPlayer!!.isPlaying) {
                Landmarks.mAudioCurrPosition=0
                mAudioPlayer!!.stop()
                mHandler.removeCallbacks(mUpdatePosition)
                val intent = Intent()
                intent.action = "SET_NOT_PLAYING"
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
        }
    }

    /**
     * Stops and notifies listeners only if something is playing, but always releases an existing
     * player, and clears mReady so later commands are ignored.
     */
    private fun destroy_audio() {
        if (mReady) {
            if (mAudioPlayer!!.isPlaying) {
                mAudioPlayer!!.stop()
                val intent = Intent()
                intent.action = "SET_NOT_PLAYING"
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
        }
        if (mAudioPlayer != null) {
            mAudioPlayer!!.release()
        }
        mReady=false
    }

    /**
     * Each start command builds a fresh player from sound08, releasing any existing one first. A
     * restart of the sticky service passes no intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mAudioPlayer?.release()
        set_up_audio()
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * Unregisters first so that no broadcast can reach the player after destroy_audio releases it.
     */
    override fun onDestroy() {
        if(mReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver!!)
        destroy_audio()
        mHandler.removeCallbacks(mUpdatePosition)
        super.onDestroy()
    }


        /**
         * getIdentifier returns 0 when no raw resource has this name; for example, "sound08"
         * resolves to the same id as R.raw.sound08.
         */
        fun soundToResource(soundfile: String): Int {
        return resources.getIdentifier(soundfile, "raw", packageName)
    }


    companion object {
        protected const val TAG = "PlayerService"
    }

    private fun showNotification() {
        val audioNotification = RemoteViews(packageName, R.layout.audioplayer)

        val startHSpotGuide = Intent(applicationContext, GuideActivity::class.java)
        startHSpotGuide.putExtra("id", 1)
        startHSpotGuide.putExtra("play", true)
        val pendingIntent = PendingIntent.getActivity(this, 0, startHSpotGuide, PendingIntent.FLAG_ONE_SHOT)

        var builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)


        builder.setContent(audioNotification)

        with(NotificationManagerCompat.from(applicationContext)) {
            notify(2, builder.build())
        }
    }

}
