/*
 * Callback for choosing an area or cancelling; both the area and its position may be null.
 */
package listener

import app.region.AreaRegionDataResponseModel

interface PlaceCallback {
    fun onPlaceSelected(area: AreaRegionDataResponseModel?, position: Int?)
    fun onCancel()
}
