/*
 * Carries a nullable list of GiftModel entries inside GiftResponseModel's data field.
 */
package app.gift

data class GiftValueModel(
    val value: List<GiftModel>?,
)
