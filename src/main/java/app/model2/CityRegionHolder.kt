/*
 * Holds one non-null city-region response model, fixed at construction.
 */
package app.model2

import app.region.CityRegionDataResponseModel

class CityRegionHolder(
    val cityRegion: CityRegionDataResponseModel
)
