/*
 * Process-wide mutable list of transportation module items; clearItems empties it.
 */
package app.image

import app.home.feed.TransportationModuleModel

object ItemStore {
    var items = arrayListOf<TransportationModuleModel>()

    fun clearItems() {
        items.clear()
    }
}
