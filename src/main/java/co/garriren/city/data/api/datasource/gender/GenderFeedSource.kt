/*
 * Declares loading the gender list as a single response.
 */
package co.garriren.city.data.api.datasource.gender

import app.response.GenderResponseEntity
import io.reactivex.Single

interface GenderFeedSource {
    fun getGenders(): Single<GenderResponseEntity>
}
