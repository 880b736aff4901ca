/*
 * Pairs a nullable GeoPoint with nullable address data; either may be absent.
 */
package app.wrapper

import app.model.DataGetAddressModel
import co.garriren.core.kumap.geometry.GeoPoint

class LocationInfoHolder(val point: GeoPoint?, val info: DataGetAddressModel?)
