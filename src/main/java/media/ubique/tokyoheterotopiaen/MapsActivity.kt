/*
 * Shows the landmark map and a small audio player bar, and turns location updates into landmark
 * notifications. onCreate requests permissions, starts the location and audio services, resets
 * each landmark's flag in prefs, and then waits 500 ms before setting up the navigation, the
 * player bar and the map; onMapReady centres the map on Tokyo and adds one marker per landmark.
 * All traffic with the services goes through LocalBroadcastManager: the receiver set up in
 * onResume handles position, landmark and player-state actions, and the player controls send
 * START_AUDIO, PAUSE_AUDIO, STOP_AUDIO and SET_PLAYER_POSITION. The delayed setup depends on
 * onResume having already assigned seekbar and playButton.
 */
package media.ubique.tokyoheterotopiaen

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Arrays

import kotlin.system.exitProcess

import org.json.JSONObject

/**
 * Serves as the map's ready callback and its marker-click listener. Playback state and the
 * landmark list are shared with other screens through the Landmarks object.
 */
class MapsActivity : AppCompatActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Assigned only in onMapReady, so other code must check isInitialized before using it.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Holds the receiver currently registered with LocalBroadcastManager; receive_broadcasts
     * replaces it on every onResume.
     */
    private var mReceiver: BroadcastReceiver? = null
    /**
     * A single filter instance that is reused for every registration; receive_broadcasts adds its
     * actions to it each time.
     */
    private val mFilter = IntentFilter()
    /**
     * Last location taken from an UPDATE_POSITION broadcast.
     */
    private var currentPosition: LatLng? = null
    /**
     * Becomes true only once onMapReady has finished with location permission, which lets
     * onRequestPermissionsResult tell whether the map setup still has to run.
     */
    private var mIsMapReady = false
    /**
     * Player position in milliseconds, taken from SET_POSITION broadcasts and reset to 0 on
     * SET_NOT_PLAYING.
     */
    private var mCurrentPlayerPosition = 0
    private lateinit var seekbar: SeekBar
    private lateinit var playButton: ImageView
    private lateinit var audioplayer: LinearLayout
    private lateinit var prefs: SharedPreferences
    /**
     * Created with the activity on the main thread, so its runnables run there. It carries both
     * seek-bar refresh loops, and onDestroy clears it.
     */
    private val mHandlerSeekBar = Handler()
    /**
     * Runs the delayed UI setup from onCreate; onDestroy clears it so that setup cannot run on a
     * destroyed activity.
     */
    private val hSplashScreen = Handler()
    private val LOGTAG = "media.ubique.tokyoheterotopiaen"
    /**
     * Used for both the foreground request and the background-location request, so both results
     * reach the same branch of onRequestPermissionsResult.
     */
    private val REQUEST_CODE_ASK_PERMISSIONS = 1
    private val FIRESTORE_DOCUMENT = "visitedlandmarks"
    /**
     * Checked in this order, and only the missing entries are requested, so the order decides
     * which permission grantResults[0] refers to.
     */
    private val REQUIRED_SDK_PERMISSIONS = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.INTERNET",
        "android.permission.ACCESS_WIFI_STATE",
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.POST_NOTIFICATIONS"
    )
    /**
     * Ties the channel registered in createNotificationChannel to the notifications built in
     * activate_landmark.
     */
    private val CHANNEL_ID = "heterotopia_channel_01"
    private var shownotificationTest = true

    /**************** Handle Exceptions and Errors ****************/

    fun exception(throwable: Throwable) {
        // Acts as the process-wide uncaught-exception handler. It labels the report by whether the
        // wrapped target exception is a HeterotopiaException.
        val cause = throwable.cause as InvocationTargetException
        val type: String = if (cause.targetException is HeterotopiaException) {
            "HeterotopiaException"
        } else {
            "other"
        }

        // The report is written to a file first, because the process exits at the end of this
        // method.
        this.storeError(this.application, type, throwable)
        // A Toast needs a thread with a Looper, so this thread prepares one and loops while the
        // crashing thread sleeps below.
        object : Thread() {
            override fun run() {
                Looper.prepare()
                Toast.makeText(baseContext, "ERROR: " + throwable.message, Toast.LENGTH_LONG)
                    .show()
                Looper.loop()
            }
        }.start()

        // Waits 10 seconds so the toast stays visible, then ends the process with status 1.
        try {
            Thread.sleep(10000)
        } catch (e: InterruptedException) {
        }

        exitProcess(1)
    }

    /**
     * Prints the whole trace, including any causes, into a string instead of a stream.
     */
    fun stackString(e: Throwable): String {
        val sw = StringWriter()
        e.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    /**
     * Runs the block and discards anything it throws, so an optional report field can never stop
     * the report from being built.
     */
    fun ignoreErr(l: () -> Unit) {
        try {
            l()
        } catch (_: Throwable) {
        }
    }

    /**
     * Builds the error report. accumulate on a fresh object behaves like put. The timestamp and
     * the stack trace are wrapped in ignoreErr, so a failure there only leaves that part out.
     */
    private fun errorJsonObj(ctx: Context, type: String, err: Throwable): JSONObject {
        val res = JSONObject()
        res.accumulate("error", type)
        res.accumulate("clientSoftwareVersion", BuildConfig.VERSION_CODE)
        res.accumulate("clientOs", "Android")
        res.accumulate("clientOsVersion", Build.VERSION.RELEASE)
        ignoreErr { res.accumulate("localTimestamp", DateTimeFormatter.ISO_INSTANT.format(Instant.now())) }
        var debuggingMessages = ""
        ignoreErr { debuggingMessages += "Error stack: ${stackString(err)}\n" }
        res.accumulate("debuggingMessages", debuggingMessages)
        return res
    }

    private fun storeError(ctx: Context, type: String, e: Throwable) {
        // toString(1) indents the JSON by one space per level.
        val str = errorJsonObj(ctx, type, e).toString(1)
        // Epoch milliseconds keep file names apart; two reports in the same millisecond would be
        // appended into one file.
        val fn = "error-uploadme-" + Instant.now().toEpochMilli() + ".json"
        File(ctx.getFilesDir(), fn).appendText(str)
        Log.e(LOGTAG, "Logged error [" + e.message + "] to file " + fn)
    }

    /**************** Check location permissions ****************/

    private fun checkSinglePermission(ctx: Context, permission: String): Boolean {
        // Returns true only when the permission is currently granted to the app.
        return ContextCompat.checkSelfPermission(
            ctx,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for background location through an explanatory dialog. The permission request is sent
     * only when the user taps Yes, and its result arrives with the shared request code.
     */
    private fun checkBackgroundLocationPermissionAPI30(
        ctx: Context,
        backgroundLocationRequestCode: Int
    ) {
        if (checkSinglePermission(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            // Permission is granted
        } else {
            // ask the user to allow background location
            AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.location_permision_title))
                .setMessage(ctx.getString(R.string.location_permission_msg))
                .setPositiveButton(ctx.getString(R.string.Yes)) { dialog, which ->
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        backgroundLocationRequestCode
                    )
                }
                .setNegativeButton(ctx.getString(R.string.No)) { dialog, which -> dialog.dismiss() }
                .create()
                .show()
        }
    }

    /**
     * Collects every permission in REQUIRED_SDK_PERMISSIONS that is not yet granted and requests
     * only those in one call.
     */
    private fun checkPermissions() {
        val permissions = ArrayList<String>()
        for (perm in REQUIRED_SDK_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(perm)
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_CODE_ASK_PERMISSIONS)
        } else {
            val grantResults = IntArray(REQUIRED_SDK_PERMISSIONS.size)
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * Completes the map setup after the permission dialog returns, using the same Tokyo camera and
     * zoom limits as onMapReady.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_ASK_PERMISSIONS -> {
                // Only the first entry of grantResults is checked; it belongs to whichever
                // permission was missing first in REQUIRED_SDK_PERMISSIONS order.
                // A result that arrives before onMapReady leaves the setup to it; a map that became
                // ready without the permission is set up now.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && ::mMap.isInitialized) {
                    // onMapReady returned early without permission, so it is run again here now
                    // that the permission exists.
                    if (!mIsMapReady) onMapReady(mMap)
                    val tokyo = LatLng(35.700000, 139.730000)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(tokyo, 11.6f))
                    mMap.setMaxZoomPreference(20f)
                    mMap.setMinZoomPreference(8f)
                }
                // Results for any other request code are ignored.
                return
            }
        }
    }

    /**************** Create activity ****************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Installed before the layout is inflated, so uncaught exceptions from here on go through
        // exception().
        Thread.setDefaultUncaughtExceptionHandler { _, e -> exception(e) }
        setContentView(R.layout.activity_maps)

        // Check location permissions
        checkPermissions()

        // Keeps only "major.minor" when RELEASE has that form. For example, "10.0.1" gives 10.0,
        // which is not above 10; "12.1" gives 12.1; a plain "11" does not match, stays "11" and
        // parses as 11.0, which is above 10.
        if (Build.VERSION.RELEASE.replace(
                Regex("(\\d+[.]\\d+)(.*)"),
                "$1"
            ).toDouble() > 10
        ) {
            // check if permissions for background location have been accepted on android 11+
            checkBackgroundLocationPermissionAPI30(this, REQUEST_CODE_ASK_PERMISSIONS)
        }
        // Start location service
        startForegroundService(Intent(this, MyLocationService::class.java))

        // Start audio service
        startService(Intent(this, PlayerService::class.java))

        // prefs file to store activated landmarks
        this.prefs = getSharedPreferences("media.ubique.tokyoheterotopiaen", Context.MODE_PRIVATE)

        // Called before initUser, which then sets fields on Utilities.
        Utilities.init(this)

        // Create notification channel
        createNotificationChannel()

        // check if this is the first launch
        if (prefs.getBoolean("FirstTime", true)) {
            // The flag is cleared before the wizard starts, so the wizard opens only on the first
            // creation.
            prefs.edit().putBoolean("FirstTime", false).apply()
            // And if it is, then launch help wizard activity
            launchHelpWizard()
        }

        // deactivate all landmarks
        for (i in 0 until Landmarks.landmarks.length()) {
            // Each landmark id string is the prefs key that activate_landmark checks. Resetting
            // them all to false on every creation lets each landmark notify once more per session.
            prefs.edit().putBoolean(Landmarks.landmarks.getJSONObject(i).getInt("id").toString(), false)
                .apply()
        }
        Landmarks.init(this.applicationContext)

        // Runs after Landmarks.init, so the Firestore update works on an initialised landmark
        // list.
        this.initUser()

        // The 500 ms delay lets onResume run first and assign playButton and seekbar, which
        // audioPlayerInit uses.
        hSplashScreen.postDelayed({
            // Bottom navigation view
            this.bottomNavigationInit()

            // Audio Player
            audioPlayerInit()

            // Show the top bar background instead of a title
            title = "MAP"
            // The action bar title stays empty so that only the background drawable shows.
            supportActionBar?.title = ""
            supportActionBar?.setBackgroundDrawable(getDrawable(R.drawable.top_map_background))

            // Get map
            val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            // The map loads asynchronously and calls onMapReady on the main thread when it is
            // ready.
            mapFragment.getMapAsync(this)
        }, 500)
    }


    /**************** Sign in user ****************/

    private fun initUser() {
        // currentUser is null when nobody is signed in, and that null is copied into Landmarks as
        // it is.
        Utilities.auth = FirebaseAuth.getInstance()
        Landmarks.currentUser = Utilities.auth.currentUser
        Utilities.updateActivatedLandmarksfromFirestore()
    }

    /**************** Handle Audio Player ****************/

    private fun audioPlayerInit(){
        // Play and pause audio when clicking the play/pause button
        playButton.setOnClickListener {
            // The button toggles according to the shared Landmarks.mIsPlaying flag, not according
            // to the icon it shows.
            if (Landmarks.mIsPlaying) {
                playButton.setImageResource(R.drawable.ic_play)
                pauseAudio()
            } else {
                playButton.setImageResource(R.drawable.ic_pause)
                playAudio()
            }
        }

        // Go to guide when clicking the player
        findViewById<LinearLayout>(R.id.audioplayer_box).setOnClickListener {
            // Opens the guide for the landmark whose audio_file matches the playing track. If none
            // matches, the intent has no "id" extra.
            val intent = Intent(applicationContext, GuideActivity::class.java)
            for (i in 0 until Landmarks.landmarks.length()) {
                if (Landmarks.landmarks.getJSONObject(i).getJSONObject("guide")
                        .getString("audio_file") == Landmarks.mAudioTrackPlaying
                ) {
                    intent.putExtra("id", Landmarks.landmarks.getJSONObject(i).getInt("id").toString())
                    break
                }
            }
            startActivity(intent)
        }
        set_up_seek_bar()

    }

    /**************** Handle bottom navigation ****************/

    private fun bottomNavigationInit(){
        // Marks the map item as selected because this screen is the map.
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigationView_maps)
        bottomNavigationView.selectedItemId = R.id.navigation_map

        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_list -> {
                    // Respond to navigation item 1 click
                    val intent = Intent(applicationContext, ListActivity::class.java)
                    // REORDER_TO_FRONT brings an existing ListActivity to the front instead of
                    // stacking a new one.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    // Returning false leaves the map item selected, since this activity stays
                    // behind the list.
                    return@setOnNavigationItemSelectedListener false
                }
                R.id.navigation_map -> {
                    // Respond to navigation item 2 click
                    return@setOnNavigationItemSelectedListener true
                }
            }
            // Any other item is not selected.
            false
        }
    }

    /**************** Function that handles launching help wizard activity ****************/

    private fun launchHelpWizard() {
        startActivity(Intent(applicationContext, FirstLaunchActivity::class.java))
    }

    /**************** Things to do when the activity stops ****************/

    override fun onStop() {
        super.onStop()
        // The receiver is unregistered here but still set; onResume replaces it with a new one.
        mReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }

    /**************** Audio player control ****************/

    fun seekUpdation() {
        // Updates the bar from the last known position and schedules itself again every 1000 ms
        // through audioSeekerrun. The loop stops only when playAudio removes it or onDestroy
        // clears the handler.
        seekbar.progress = mCurrentPlayerPosition
        mHandlerSeekBar.postDelayed(audioSeekerrun, 1000)
    }

    /**
     * Asks the player for its position; only SET_POSITION broadcasts change mCurrentPlayerPosition
     * and the bar here.
     */
    fun getAudioPosition() {
        val intent = Intent()
        intent.action = "GET_POSITION"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Sets the shared flags and sends START_AUDIO. It then cancels the 1000 ms loop, while the 940
     * ms loop from set_up_seek_bar keeps running because it is a separate Runnable.
     */
    fun playAudio() {
        Landmarks.mIsPlaying = true
        // start playing audio in background
        val intent = Intent()
        intent.action = "START_AUDIO"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        Landmarks.gAlreadyPlaying = true
        mHandlerSeekBar.removeCallbacks(audioSeekerrun)
    }

    /**
     * Clears the playing flag, sends PAUSE_AUDIO and restarts the 1000 ms refresh loop.
     */
    private fun pauseAudio() {
        Landmarks.mIsPlaying = false
        // pause audio in background
        val intent = Intent()
        intent.action = "PAUSE_AUDIO"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        // Updating progress bar
        mHandlerSeekBar.postDelayed(audioSeekerrun, 1000)
    }

    /**
     * Like pauseAudio, but it also clears gAlreadyPlaying and sends STOP_AUDIO; called from
     * onDestroy.
     */
    private fun stopAudio() {
        Landmarks.mIsPlaying = false
        // stop audio in background
        val intent = Intent()
        intent.action = "STOP_AUDIO"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        Landmarks.gAlreadyPlaying = false
    }

    /**
     * A single shared instance, so that removeCallbacks in playAudio finds and cancels the posts
     * made by seekUpdation and pauseAudio.
     */
    var audioSeekerrun = Runnable { seekUpdation() }

    /**************** Top bar menu ****************/


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.topbar_map, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    /**************** Create notification channel ****************/

    private fun createNotificationChannel() {
        // NotificationChannel needs API 26 or later. Registering an existing ID again only updates
        // its name and description, so calling this on every creation is harmless.
        val name = "heterotopia_channel"
        val descriptionText = "Heterotopia channel"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            description = descriptionText
        }
        // Register the channel with the system
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }


    /**************** Add markers on the map ****************/

    private fun addLandmarksOnMap() {
        // append spot location coordinates
        Log.i(LOGTAG, "Adding landmarks on the map")
        // Adds one untitled marker per landmark. Because markers carry no id, the info-window code
        // finds a landmark by matching coordinates exactly.
        val landmarks = Landmarks.landmarks
        for (i in 0 until landmarks.length()) {
            val spot = landmarks.getJSONObject(i)
            val position = LatLng(spot.getJSONObject("coords").getDouble("lat"), spot.getJSONObject("coords").getDouble("long"))
            val resources: Resources = applicationContext.getResources()
            val pinName: String = spot.getString("icon")
            // The icon is looked up by name: an "icon" value of "bridge.png" becomes the drawable
            // "map_bridge".
            val icon = bitmapDescriptorFromVector(
                applicationContext,
                resources.getIdentifier("map_" + pinName.removeSuffix(".png"), "drawable", packageName)
            )
            // A null icon leaves the marker with the default pin.
            mMap.addMarker(MarkerOptions().position(position).icon(icon))
        }
    }

    // Convert the drawable to Bitmap Descriptor
    private fun bitmapDescriptorFromVector(
        context: Context,
        vectorResId: Int
    ): BitmapDescriptor? {
        // Draws the drawable into a 150 by 150 pixel bitmap, so the marker has the same pixel size
        // at every screen density. Returns null when there is no drawable.
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        return if (vectorDrawable != null) {
            vectorDrawable.setBounds(0, 0, 150, 150)
            val bitmap = Bitmap.createBitmap(
                150,
                150, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        } else {
            null
        }
    }

    /**************** Show my_location marker ****************/

    private fun add_my_location(map: GoogleMap) {
        // Turns on the my-location layer when either fine or coarse location is granted;
        // onMapReady has already done this after its own permission check.
        Log.i(LOGTAG, "adding my_location marker")

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // No Permissions
        } else {
            map.isMyLocationEnabled = true
        }
    }


    /**************** Interaction with the map ****************/

    override fun onMapReady(googleMap: GoogleMap) {
        // Without location permission it returns early and leaves mIsMapReady false, so
        // onRequestPermissionsResult runs it again once the permission is granted.
        Log.i(LOGTAG, "Map ready")
        mMap = googleMap
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        googleMap.isMyLocationEnabled = true
        googleMap.uiSettings.isMyLocationButtonEnabled = true
        googleMap.uiSettings.isCompassEnabled = true

        // Manually set the camera zoom and position
        val tokyo = LatLng(35.700000, 139.730000)
        // Centres the camera on Tokyo at zoom 11.6 and limits zoom to the range 8 to 20.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(tokyo, 11.6f))
        mMap.setMaxZoomPreference(20f)
        mMap.setMinZoomPreference(8f)

        // Adds my_location marker
        add_my_location(googleMap)

        // Set a listener for info window events.
        googleMap.setOnMarkerClickListener(this)
        // Returning null from getInfoWindow keeps the default frame and fills it with the view
        // from getInfoContents.
        mMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // Use default InfoWindow frame
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            // Defines the contents of the InfoWindow
            override fun getInfoContents(marker: Marker): View {
                // Getting view from the layout file info_window
                val view: View = layoutInflater.inflate(R.layout.info_window, null)

                // Find the landmark at the marker's position
                for (i in 0 until Landmarks.landmarks.length()) {
                    val spot = Landmarks.landmarks.getJSONObject(i)
                    // Exact double comparison matches because each marker was created from these
                    // same parsed values. If no landmark matches, the layout's default texts are
                    // shown.
                    if (spot.getJSONObject("coords").getDouble("lat") == marker.position.latitude && spot.getJSONObject("coords").getDouble("long") == marker.position.longitude) {
                        // Locate the TextViews in info_window.xml
                        val tvSpotName = view.findViewById<TextView>(R.id.iw_textSpotName)
                        val tvStoryTitle = view.findViewById<TextView>(R.id.iw_textTitle)
                        // Setting the spot name
                        tvSpotName.text = spot.getString("spot_name")
                        // Setting the story title
                        tvStoryTitle.text = spot.getString("story_title")
                    }
                }

                // Returning the view containing InfoWindow contents
                return view
            }
        })
        // Opens the guide for every landmark at the clicked coordinates, so two landmarks at
        // identical coordinates would open two guides.
        mMap.setOnInfoWindowClickListener { marker: Marker ->
            for (i in 0 until Landmarks.landmarks.length()) {
                val spot = Landmarks.landmarks.getJSONObject(i)
                if (spot.getJSONObject("coords").getDouble("lat") == marker.position.latitude && spot.getJSONObject("coords").getDouble("long") == marker.position.longitude) {
                    val intent = Intent(applicationContext, GuideActivity::class.java)
                    intent.putExtra("id", spot.getInt("id").toString())
                    startActivity(intent)
                }
            }
        }

        // Add landmarks on the map
        addLandmarksOnMap()

        // Set last, so it is true only after the full setup has run.
        mIsMapReady = true
    }

    // Called when the user clicks a landmark marker.
    override fun onMarkerClick(marker: Marker): Boolean {
        // Markers are created without a title, so this logs "null".
        Log.i(LOGTAG, "Marker clicked: " + marker.title)
        // show the Info Window of the marker
        marker.showInfoWindow()
        // Returning true uses up the click, so the map does not run its default centring; the info
        // window is opened by the call above.
        return true
    }

    /**************** Geolocation coordinates ****************/

    private fun geoLocationCode(location: Location) {
        // distanceTo gives metres, which are compared with the landmark's "range". For example, a
        // user 80 m from a spot with range 100 activates it. Every landmark in range is handled,
        // and "active_landmark" ends up holding the last one in list order.
        for (i in 0 until Landmarks.landmarks.length()) {
            val spot_loc = Location(LocationManager.GPS_PROVIDER)
            val spot = Landmarks.landmarks.getJSONObject(i)
            spot_loc.latitude = spot.getJSONObject("coords").getDouble("lat")
            spot_loc.longitude = spot.getJSONObject("coords").getDouble("long")
            if (location.distanceTo(spot_loc) < spot.getInt("range")) {
                prefs.edit().putInt("active_landmark", spot.getInt("id")).apply()
                // Show notification
                activate_landmark(spot.getInt("id"))
            }
        }
    }

    /**
     * Unregisters the previous receiver first, so only one is registered after each onResume.
     */
    private fun receive_broadcasts() {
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
                    Log.i(LOGTAG, "updating position received")
                    val bundle = intent.extras
                    // Each position update is checked against every landmark's range.
                    val location = bundle!!["location"] as Location?
                    currentPosition = LatLng(
                        location!!.latitude,
                        location.longitude
                    )
                    geoLocationCode(location)
                } else if (intent.action == "ACTIVATE_LANDMARK") {
                    Log.i(LOGTAG, "Activating Landmark received")
                    val bundle = intent.extras
                    // The "index" extra is passed on as a landmark id, because activate_landmark
                    // compares it with "id".
                    val index = bundle!!["index"] as Int?
                    activate_landmark(index!!)
                } else if (intent.action == "REQUEST_PERMISIONS") {
                } else if (intent.action == "CONNECTION_FAILED") {
                } else if (intent.action == "CONNECTION_SUSPENDED") {
                } else if (intent.action == "SET_DURATION") {
                    val bundle = intent.extras
                    // The duration becomes the bar's maximum, in the same milliseconds as
                    // POSITION.
                    seekbar.max = bundle!!.getInt("DURATION")
                } else if (intent.action == "SET_POSITION") {
                    mCurrentPlayerPosition = intent.extras!!.getInt("POSITION")
                    seekbar.progress = mCurrentPlayerPosition
                    // For example, a position of 125000 ms with a maximum of 300000 shows 02:05
                    // played and 175000 ms, shown as 02:55, left.
                    val currentSeconds =
                        mCurrentPlayerPosition.toLong() / 1000 % 60
                    val currentMinutes =
                        mCurrentPlayerPosition.toLong() / 1000 / 60
                    val timeLeft = seekbar.max - mCurrentPlayerPosition.toLong()
                    val timeLeftSeconds = timeLeft / 1000 % 60
                    val timeLeftMinutes = timeLeft / 1000 / 60
                    findViewById<TextView>(R.id.textCurrentTime).text =
                        String.format("%02d:%02d", currentMinutes, currentSeconds)
                    findViewById<TextView>(R.id.textTimeLeft).text =
                        String.format("%02d:%02d", timeLeftMinutes, timeLeftSeconds)
                } else if (intent.action == "SET_PLAYING") {
                    // Keeps the shared flag and the icon in step with a player that started
                    // playing on its own side.
                    Landmarks.mIsPlaying = true
                    playButton.setImageResource(R.drawable.ic_pause)
                } else if (intent.action == "SET_NOT_PLAYING") {
                    // On SET_NOT_PLAYING the position is reset to 0 and sent back to the player as
                    // SET_PLAYER_POSITION, so the next play starts from the beginning.
                    playButton.setImageResource(R.drawable.ic_play)
                    mCurrentPlayerPosition = 0
                    val intent2 = Intent()
                    intent2.action = "SET_PLAYER_POSITION"
                    intent2.putExtra("POSITION", mCurrentPlayerPosition)
                    LocalBroadcastManager.getInstance(this@MapsActivity).sendBroadcast(intent2)
                    Landmarks.gAlreadyPlaying = false
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver!!, mFilter)
    }

    /**
     * Does nothing if the landmark's flag is already set. Setting the flag before notifying keeps
     * repeated position updates inside the range from posting the notification again.
     */
    private fun activate_landmark(index: Int) {
        val active = prefs.getBoolean(index.toString(), false)

        if (!active) {
            Log.i(LOGTAG, "activating landmark")

            // set preferences for landmark been activated
            prefs.edit().putBoolean(index.toString(), true).apply()
            val intent = Intent(applicationContext, GuideActivity::class.java)
            intent.putExtra("id", index.toString())
            intent.putExtra("play", true)
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 0 with the same component means each new landmark's PendingIntent
                // replaces the earlier one, and FLAG_UPDATE_CURRENT gives it the new landmark's id.
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            // get title of the landmark using index
            val landmarks = Landmarks.landmarks
            // Stays empty if no landmark has this id, and the title then ends in a space.
            var title = ""
            for (i in 0 until landmarks.length()) {
                val spot = landmarks.getJSONObject(i)
                if (spot.getInt("id") == index) {
                    title = spot.getString("spot_name")
                    break
                }
            }

            // Update Firestore
            Utilities.updateFirestore()

            // Build and show notification to enter landmark
            val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getString(R.string.notification_title) + " " + title)
                .setContentText(getString(R.string.notification_content))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)
            with(NotificationManagerCompat.from(applicationContext)) {
                // Every landmark uses notification id 1, so a newer notification replaces the
                // previous one.
                notify(1, builder.build())
            }
        }
    }

    /**
     * Looks the views up again on every resume, hides the player bar unless something is playing,
     * and re-registers the receiver.
     */
    override fun onResume() {
        super.onResume()
        audioplayer = findViewById(R.id.audioplayer)
        audioplayer.visibility = View.INVISIBLE
        seekbar = findViewById(R.id.audioplayer_seekbar)
        playButton = findViewById(R.id.audioplayer_buttonPlay)
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigationView_maps)
        bottomNavigationView.selectedItemId = R.id.navigation_map
        receive_broadcasts()

        if (Landmarks.mIsPlaying) {
            playButton.setImageResource(R.drawable.ic_pause)
            audioplayer.visibility = View.VISIBLE
            val audioplayer_author = findViewById<TextView>(R.id.audioplayer_author)
            val audioplayer_storyTitle = findViewById<TextView>(R.id.audioplayer_storyTitle)
            for (i in 0 until Landmarks.landmarks.length()) {
                // Finds the playing landmark by its audio file to show its story title and author.
                if (Landmarks.landmarks.getJSONObject(i).getJSONObject("guide").getString("audio_file") == Landmarks.mAudioTrackPlaying) {
                    audioplayer_storyTitle.text = Landmarks.landmarks.getJSONObject(i).getString("story_title")
                    audioplayer_author.text = Landmarks.landmarks.getJSONObject(i).getJSONObject("guide").getString("author")
                    break
                }
            }
            // Asks for the current position and takes the duration from Landmarks, because the
            // SET_DURATION broadcast may have arrived while the receiver was unregistered.
            getAudioPosition()
            seekbar.max = Landmarks.mAudioDuration
        } else {
            playButton.setImageResource(R.drawable.ic_play)
            audioplayer.visibility = View.INVISIBLE
        }
    }


    /**************** Custom overrides ****************/

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Activates when clicking on the Info button in the Top Bar of the Map Activity
        if (item.itemId == R.id.action_map_info) {
            startActivity(Intent(applicationContext, InfoActivity::class.java))
        }
        // Returns true for every item, so unknown items are consumed as well.
        return true
    }

    /*Keep the seek bar in sync with the player position and
  send positions chosen by the user to the player*/
    private fun set_up_seek_bar() {
        // Called on the main thread, so the runnable runs at once. It runs alongside the 1000 ms
        // audioSeekerrun loop, and both write the same position to the bar.
        runOnUiThread(object : Runnable {
            override fun run() {
                seekbar.progress = mCurrentPlayerPosition
                // Reposts itself every 940 ms on the main thread until onDestroy removes it.
                mHandlerSeekBar.postDelayed(this, 940)
            }
        })
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only drags by the user are sent, so the programmatic progress updates above
                // never turn into seek requests to the player.
                if (fromUser) {
                    val intent = Intent()
                    intent.action = "SET_PLAYER_POSITION"
                    intent.putExtra("POSITION", progress)
                    LocalBroadcastManager.getInstance(this@MapsActivity).sendBroadcast(intent)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Unregisters the receiver, stops playback, sends STOP_AND_SWITCH, and clears both handlers so
     * no queued runnable reaches views after the activity is destroyed.
     */
    override fun onDestroy() {
        mReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        stopAudio()
        val intent = Intent()
        intent.action = "STOP_AND_SWITCH"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        hSplashScreen.removeCallbacksAndMessages(null)
        mHandlerSeekBar.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
