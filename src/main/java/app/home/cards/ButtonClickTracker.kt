/*
 * Maps a home-screen button name to an analytics event and logs it, attaching a flag that says
 * whether the account is read-only.
 */
package app.home.cards

import android.os.Bundle
import co.garriren.city.presentation.home.view.HomeFragment
import co.garriren.core.KakManager

internal fun HomeFragment.trackButtonClick(buttonName: String?) {
    val bundle = Bundle().apply {
        putBoolean(
            "is_read_only_account",
            KakManager.isReadOnly()
        )
    }

    // Names must match exactly, including case. A null or unlisted name logs nothing. "Prizes" is
    // reported under the rewards_button event name.
    when (buttonName) {
        "Store" -> {
            firebaseAnalytics.logEvent("store_button", bundle)
        }

        "Passenger" -> {
            firebaseAnalytics.logEvent("passenger_button", bundle)
        }

        "Driver" -> {
            firebaseAnalytics.logEvent("driver_button", bundle)
        }

        "Wallet" -> {
            firebaseAnalytics.logEvent("wallet_button", bundle)
        }

        "Messaging" -> {
            firebaseAnalytics.logEvent("messaging_button", bundle)
        }

        "Prizes" -> {
            firebaseAnalytics.logEvent("rewards_button", bundle)
        }
    }
}
