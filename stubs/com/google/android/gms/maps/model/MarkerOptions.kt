// Stand-in for Google's MarkerOptions (play-services-maps is not served).
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor?): MarkerOptions = apply { icon = descriptor }
}
