/*
 * Accepts a nullable CameraPosition as a plain constructor parameter, not a property.
 */
package app.wrapper

import com.google.android.gms.maps.model.CameraPosition

class CameraPositionHolder(position: CameraPosition?)
