/*
 * Holds an icon drawable together with the GeoPoint it belongs to.
 */
package app.map

import android.graphics.drawable.Drawable
import co.garriren.core.kumap.geometry.GeoPoint

class IconMarker(val icon: Drawable, val location: GeoPoint)
