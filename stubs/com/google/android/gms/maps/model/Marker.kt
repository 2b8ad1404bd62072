// Stand-in for Google's Marker (play-services-maps is not served): a marker that the stand-in
// GoogleMap shows as a view in its map area.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, val position: LatLng) {
    // The options that the app gives set no title.
    val title: String? = null

    fun showInfoWindow() {
        map.showInfoWindow(this)
    }
}
