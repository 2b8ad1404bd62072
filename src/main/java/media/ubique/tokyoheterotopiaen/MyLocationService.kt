/*
 * Runs a foreground service that sends high-accuracy location fixes to the rest of the app as
 * local broadcasts. onCreate builds the client, checks the device location settings against the
 * request and prepares the callback, then posts a foreground notification. When the settings check
 * succeeds, updates are requested on the main looper, and each fix is rebroadcast as
 * "UPDATE_POSITION". onDestroy removes the same callback object, so that field must keep the
 * instance that was registered.
 */
package media.ubique.tokyoheterotopiaen

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient

class MyLocationService : Service() {

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationRequest: LocationRequest
    lateinit var settingsClient: SettingsClient
    lateinit var locationCallback: LocationCallback
    private val LOGTAG = "media.ubique.tokyoheterotopiaen"


    override fun onCreate() {
        super.onCreate()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        createLocationRequest()
        createLocationCallBack()

        val notificationBuilder =
            NotificationCompat.Builder(this, "heterotopia_channel_01")
                .setContentTitle("Tokyo Heterotopia")
                .setContentText("Running in the foreground")
                .setSmallIcon(R.mipmap.ic_launcher)

        val notification = notificationBuilder.build()

        // Notification id 1 on the same channel id that PlayerService uses; PlayerService posts
        // with id 2, so the two notifications don't replace each other.
        startForeground(1, notification)

    }

    fun createLocationRequest() {
        locationRequest = LocationRequest()
        // Intervals are in milliseconds: fixes are wanted every 10 s, but fixes may arrive as
        // often as every 5 s.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        locationRequest.priority = (LocationRequest.PRIORITY_HIGH_ACCURACY)

        var builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        settingsClient = LocationServices.getSettingsClient(this)

        val task = settingsClient.checkLocationSettings(builder.build())

        // Updates start only after the settings check passes. The listener reads locationCallback,
        // which onCreate assigns right after this method returns, so the callback exists before
        // the task reports its result.
        task.addOnSuccessListener { locationSettingsResponse ->
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback, Looper.getMainLooper()
            )
        }

        // On failure no updates are requested and nothing retries; a resolvable error is only
        // logged and never offered to the user for resolution.
        task.addOnFailureListener { e ->
            Log.i(LOGTAG, "Error in starting location service")
            if (e is ResolvableApiException) {
                Log.i(LOGTAG, "Resolvable error in starting location service")
            }
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Sticky: if the process is killed, the system recreates the service, which reruns
        // onCreate and so the whole setup.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the callback registered in the success listener; if the settings check failed,
        // there is nothing to remove.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }


    fun createLocationCallBack() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                val updatePos = Intent("UPDATE_POSITION")
                // Only the newest fix of each result is forwarded, and receivers read it from the
                // "location" extra.
                updatePos.putExtra("location", locationResult.lastLocation)
                LocalBroadcastManager.getInstance(this@MyLocationService).sendBroadcast(updatePos)

            }
        }
    }

}
