/*
 * Holds one area-region response model, which may be null.
 */
package app.model2

import app.region.AreaRegionDataResponseModel

class ItemHolder(
    val item: AreaRegionDataResponseModel?
)
