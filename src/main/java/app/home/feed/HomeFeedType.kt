/*
 * Feed item kinds, each with a lowercase string form.
 */
package app.home.feed

/**
 * Compare against typeName, not name: BANNER_WIDE.name is "BANNER_WIDE", but its typeName is
 * "banner_wide".
 */
enum class HomeFeedType(val typeName: String) {

    MODULE("module"),
    TAG("tag"),
    SLIDER("slider"),
    BANNER("banner"),
    BANNER_WIDE("banner_wide"),
    STORE("store"),
    STORE_DISCOUNT("store_discount"),
    STORE_FAVORITE("store_favorite"),
    PRODUCT("product")

}
