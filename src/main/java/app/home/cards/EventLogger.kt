/*
 * Logs an analytics event with the given name, carrying the read-only flag plus the optional item
 * and parent ids.
 */
package app.home.cards

import android.os.Bundle
import co.garriren.city.presentation.home.view.HomeFragment
import co.garriren.core.KakManager

internal fun HomeFragment.logEvent(eventName: String, itemId: String?, parentId: String?) {
    val bundle = Bundle().apply {
        putBoolean(
            "is_read_only_account",
            KakManager.isReadOnly()
        )

        // Null ids are still put into the bundle, as null string values.
        putString("item_id", itemId)
        putString("parent_id", parentId)
    }

    firebaseAnalytics.logEvent(eventName, bundle)
}
