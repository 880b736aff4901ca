/*
 * Wraps one nullable SendLocation in a read-only sendLocation property.
 */
package app.wrapper

import co.garriren.city.transportation.domain.model.SendLocation

class SendLocationHolder(val sendLocation: SendLocation?)
