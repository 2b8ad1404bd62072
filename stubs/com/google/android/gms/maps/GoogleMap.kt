// Stand-in for Google's GoogleMap and UiSettings (play-services-maps, a map renderer, is not
// served). No map is drawn: each marker is a small view with its icon in the map area, placed by
// the Web Mercator projection around the camera's target, and tapping it goes to the marker-click
// listener; an info window is the adapter's view, shown at the top of the map area.
package com.google.android.gms.maps

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

class GoogleMap internal constructor(private val area: FrameLayout) {
    val uiSettings = UiSettings()
    var isMyLocationEnabled = false

    private var target = LatLng(0.0, 0.0)
    private var zoom = 2f
    private var minZoom = 2f
    private var maxZoom = 21f
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    private val markerViews = HashMap<Marker, View>()
    private var infoWindow: View? = null

    fun moveCamera(update: CameraUpdate) {
        target = update.target
        zoom = update.zoom.coerceIn(minZoom, maxZoom)
        markerViews.forEach { (marker, view) -> place(view, marker.position) }
    }

    fun setMaxZoomPreference(maxZoomPreference: Float) {
        maxZoom = maxZoomPreference
    }

    fun setMinZoomPreference(minZoomPreference: Float) {
        minZoom = minZoomPreference
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    fun addMarker(options: MarkerOptions): Marker? {
        val position = options.position ?: return null
        val marker = Marker(this, position)
        val size = (MARKER_DP * area.resources.displayMetrics.density).toInt()
        val view = ImageView(area.context)
        options.icon?.let { view.setImageBitmap(it.bitmap) }
        view.setOnClickListener {
            // Without a listener, or when it does not consume the tap, the info window shows.
            if (markerClickListener?.onMarkerClick(marker) != true) {
                // The camera stays put in this stub; the Maps SDK's default also moves the camera
                // to the marker.
                marker.showInfoWindow()
            }
        }
        area.addView(view, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        place(view, position)
        markerViews[marker] = view
        return marker
    }

    internal fun showInfoWindow(marker: Marker) {
        infoWindow?.let { area.removeView(it) }
        // With no adapter, nothing shows in this stub, unlike the Maps SDK, which draws a default
        // window with the marker's title.
        val adapter = infoWindowAdapter ?: return
        val view = adapter.getInfoWindow(marker) ?: adapter.getInfoContents(marker) ?: return
        view.setOnClickListener { infoWindowClickListener?.onInfoWindowClick(marker) }
        area.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        infoWindow = view
    }

    /** Offsets the view from the centre of the area by the marker's distance from the target. */
    private fun place(view: View, position: LatLng) {
        val density = area.resources.displayMetrics.density
        val worldSize = 256.0 * 2.0.pow(zoom.toDouble()) * density
        view.translationX = ((x(position) - x(target)) * worldSize).toFloat()
        // The marker's tip, the bottom centre of its view, points at the position.
        view.translationY = ((y(position) - y(target)) * worldSize - MARKER_DP * density / 2).toFloat()
    }

    private fun x(position: LatLng) = (position.longitude + 180.0) / 360.0

    private fun y(position: LatLng) =
        0.5 - ln(tan(PI / 4 + Math.toRadians(position.latitude) / 2)) / (2 * PI)

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    private companion object {
        const val MARKER_DP = 40
    }
}

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = false
    var isCompassEnabled = false
}
