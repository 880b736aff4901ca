/*
 * Colour and map helpers: Turf-based distances between GeoPoints, extracting and packing ARGB
 * integers, blending toward white, and a location-permission check.
 */
@file:JvmName("MapUtils")

package app.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import co.garriren.core.kumap.geometry.GeoPoint
import com.mapbox.geojson.Point
import androidx.core.content.ContextCompat
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import kotlin.math.roundToInt

/**
 * Turf's default unit is kilometres, while distanceInMetres below measures the same way in metres.
 */
fun GeoPoint.distanceBetween(other: GeoPoint): Double {
    val point1: Point = Point.fromLngLat(longitude, latitude)
    val point2: Point = Point.fromLngLat(other.longitude, other.latitude)
    return TurfMeasurement.distance(point1, point2)
}

fun withAlpha(pColor: Int, pAlpha: Float): Int {
    val oldRed = Color.red(pColor).toFloat()
    val oldGreen = Color.green(pColor).toFloat()
    val oldBlue = Color.blue(pColor).toFloat()
    // Each channel becomes old*(1-a) + 255*a, blending toward white. Red 100 at a = 0.5 gives 177,
    // a = 1 gives white, and the alpha byte is kept.
    val whiteFactor = 1 - pAlpha
    val newRed = (oldRed * whiteFactor / 255 + pAlpha) * 255
    val newGreen = (oldGreen * whiteFactor / 255 + pAlpha) * 255
    val newBlue = (oldBlue * whiteFactor / 255 + pAlpha) * 255
    val newAlpha = (Color.alpha(pColor) * 1.0f).toInt()
    return Color.argb(newAlpha, newRed.toInt(), newGreen.toInt(), newBlue.toInt())
}

fun blueOf(color: Int): Int {
    return color and 255
}

fun greenOf(color: Int): Int {
    return color shr 8 and 255
}

fun colorFromFloats(r: Float, g: Float, b: Float): Int {
    // The constant fills the top byte, so the result is opaque. Each float is scaled to 0..255 and
    // masked, so 1.2 wraps to 50 rather than clamping.
    return -16777216 or ((r * 255).roundToInt() and 255 shl 16) or ((g * 255).roundToInt() and 255 shl 8) or ((
        b * 255
    ).roundToInt() and 255)
}

/**
 * Takes bits 16 to 23, the red byte of an ARGB int.
 */
fun redOf(color: Int): Int {
    return color shr 16 and 255
}

/** Returns true if neither fine nor coarse location permission has been granted. */
fun Context.isLocationPermissionDenied(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) != PackageManager.PERMISSION_GRANTED
}


fun GeoPoint.distanceInMetres(other: GeoPoint): Double {
    val point1: Point = Point.fromLngLat(longitude, latitude)
    val point2: Point = Point.fromLngLat(other.longitude, other.latitude)
    return TurfMeasurement.distance(point1, point2, TurfConstants.UNIT_METRES)
}
