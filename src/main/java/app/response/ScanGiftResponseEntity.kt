package app.response

internal data class ScanGiftResponseEntity(
    var data: ScanGiftValueEntity?
) : ApiResponse()
