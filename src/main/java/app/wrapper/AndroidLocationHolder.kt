/*
 * Wraps one nullable Location in a read-only location property.
 */
package app.wrapper

import android.location.Location

class AndroidLocationHolder(val location: Location?)
