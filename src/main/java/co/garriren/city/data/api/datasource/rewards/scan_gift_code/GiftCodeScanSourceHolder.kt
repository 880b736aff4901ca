/*
 * Exposes the cloud gift code source typed only as GiftCodeScanSource.
 */
package co.garriren.city.data.api.datasource.rewards.scan_gift_code

class GiftCodeScanSourceHolder(cloudGiftFeedDataSource: CloudGiftCodeDataSource) {
    val dataSource: GiftCodeScanSource = cloudGiftFeedDataSource
}
