/*
 * Turns a ScanGiftResponse into a ScanGiftResponseModel by mapping its data section and then
 * copying error, message and code onto the result; no state is kept.
 */
package app.mapper6

import api.model.ScanGiftResponse
import api.model.ScanGiftValue
import app.gift.ScanGiftResponseModel
import app.gift.ScanGiftValueModel

class ScanGiftMapper {


    /**
     * A null section gives null; otherwise qrType is the only field carried over.
     */
    fun mapScanGiftSection(section: ScanGiftValue?): ScanGiftValueModel? {
        if (section == null) return null
        return ScanGiftValueModel(
            qrType = section.qrType
        )
    }

    fun mapScanGiftResponse(scanGiftResponse: ScanGiftResponse): ScanGiftResponseModel {
        val scanGiftResponseModel = ScanGiftResponseModel(
            data = mapScanGiftSection(scanGiftResponse.data)
        )
        scanGiftResponseModel.error = scanGiftResponse.error
        scanGiftResponseModel.message = scanGiftResponse.message
        scanGiftResponseModel.code = scanGiftResponse.code
        return scanGiftResponseModel
    }

}
