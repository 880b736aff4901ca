/*
 * Declares the gift code scan call that GiftCodeScanSourceHolder hands to callers.
 */
package co.garriren.city.data.api.datasource.rewards.scan_gift_code

import app.response.ScanGiftResponseEntity
import io.reactivex.Single

interface GiftCodeScanSource {
    fun scanGiftCode(token: String, giftCode: String, xRequest: String): Single<ScanGiftResponseEntity>
}
