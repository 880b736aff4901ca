/*
 * Reads one Config by a type and a key, either of which may be null.
 */
package app.remote

import co.garriren.city.wallet.domain.model.Config

interface ConfigLocalSource {

     fun getConfig(configType: String?, key: String?): Config
}
