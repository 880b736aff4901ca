/*
 * Declares fetching the areas that match one type id.
 */
package co.garriren.city.data.api.datasource.area.country

import app.response.AreaRegionResponseEntity
import io.reactivex.Single

interface CountryFeedSource {
    fun fetchCountries(typeId: String): Single<AreaRegionResponseEntity>
}
