// Stand-in for Google's BitmapDescriptor and BitmapDescriptorFactory (play-services-maps is not
// served): a descriptor holds the bitmap that a marker shows.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}
