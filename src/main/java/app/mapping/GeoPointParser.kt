package app.mapping

import co.garriren.core.kumap.geometry.GeoPoint
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

// Each JSON entry holds the second coordinate first; on a parse error the points read so far are returned.
fun String.parseGeoPoints(): List<GeoPoint> {
    val geoPoints: MutableList<GeoPoint> = ArrayList()
    try {
        val temp = GsonBuilder().create().fromJson<List<List<Double>>>(
            this,
            object : TypeToken<List<List<Double>>>() {}.type
        )
        for (item in temp) {
            // An entry with fewer than two numbers throws here, and the catch keeps only the
            // points added before it.
            geoPoints.add(GeoPoint(item[1], item[0]))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return geoPoints
}
