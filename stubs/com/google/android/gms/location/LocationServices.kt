// Stand-in for Google's fused location provider and location settings (play-services-location
// talks only to Google Play services, which this host lacks). It reads the device through
// android.location.LocationManager's GPS provider, so each fix the device reports reaches the
// LocationCallback.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)

    fun getSettingsClient(context: Context) = SettingsClient(context)
}

private fun locationManager(context: Context) =
    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val listeners = HashMap<LocationCallback, LocationListener>()

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper) {
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        listeners.put(callback, listener)?.let { locationManager(context).removeUpdates(it) }
        // Only fastestInterval and GPS are used here; the fused provider also weighs priority and
        // interval.
        locationManager(context).requestLocationUpdates(
            LocationManager.GPS_PROVIDER, request.fastestInterval, 0f, listener, looper)
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { locationManager(context).removeUpdates(it) }
    }
}

class LocationRequest {
    var interval = 3600000L
    var fastestInterval = 600000L
    var priority = PRIORITY_BALANCED_POWER_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102
    }
}

/** The stand-in's settings check depends on the GPS provider alone, not on the requests. */
class LocationSettingsRequest internal constructor() {
    class Builder {
        fun addLocationRequest(request: LocationRequest) = this

        fun build() = LocationSettingsRequest()
    }
}

class LocationSettingsResponse internal constructor()

class SettingsClient internal constructor(private val context: Context) {
    /** Succeeds while the GPS provider is enabled; otherwise the settings need to be changed. */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> =
        if (locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Tasks.forResult(LocationSettingsResponse())
        } else {
            Tasks.forException(ApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED)))
        }
}

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}

class LocationResult internal constructor(val locations: List<Location>) {
    val lastLocation: Location?
        get() = locations.lastOrNull()
}
