package co.garriren.city.data.api.datasource.area.country

import app.response.AreaRegionResponseEntity
import zx.o_2

/**
 * Fetches the areas that match one type id.
 */
interface CountryFeedSource {
    fun fetchCountries(typeId: String): o_2<AreaRegionResponseEntity>
}
