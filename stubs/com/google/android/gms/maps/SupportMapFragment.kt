// Stand-in for Google's SupportMapFragment (play-services-maps, a map renderer that is not served):
// its view is a plain map area in which GoogleMap shows the markers; no map is drawn.
package com.google.android.gms.maps

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    private var map: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val area = FrameLayout(inflater.context)
        area.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8))
        map = GoogleMap(area)
        return area
    }

    /** Hands the map to the callback on the main looper, as the map becomes ready. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        // Called before onCreateView, the callback is dropped here, unlike Google's, which waits
        // for the map.
        Handler(Looper.getMainLooper()).post { map?.let { callback.onMapReady(it) } }
    }
}
