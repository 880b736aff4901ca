/*
 * Throwable whose message is read from Strings.no_internet on each access.
 */
package app.factory3

import co.garriren.city.wallet.presentation.base.utils.Strings

open class NoInternetException : Throwable() {
    override val message: String
        get() = Strings.no_internet

    companion object
}
