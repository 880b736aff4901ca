/*
 * Holds one city-region response model; unlike CityRegionHolder, it may be null.
 */
package app.model2

import app.region.CityRegionDataResponseModel

class RegionHolder(
    val region: CityRegionDataResponseModel?
)
