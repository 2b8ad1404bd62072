// Stand-in for Google's LatLng (play-services-maps is not served).
package com.google.android.gms.maps.model

/**
 * No clamping or wrapping, unlike Google's LatLng.
 */
data class LatLng(val latitude: Double, val longitude: Double)
