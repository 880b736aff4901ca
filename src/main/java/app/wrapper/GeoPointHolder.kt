/*
 * Wraps one nullable GeoPoint in a read-only point property.
 */
package app.wrapper

import co.garriren.core.kumap.geometry.GeoPoint

class GeoPointHolder(val point: GeoPoint?)
