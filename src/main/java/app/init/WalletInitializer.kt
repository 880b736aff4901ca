/*
 * Starts GetRequireDataForStart with a context, defaulting to the one held by WalletInitProvider;
 * a null context does nothing, and any Exception from start is logged under "walletInit" rather
 * than rethrown.
 */
package app.init

import android.content.Context
import android.util.Log
import co.garriren.city.wallet.presentation.init.GetRequireDataForStart
import co.garriren.city.wallet.presentation.init.WalletInitProvider

object WalletInitializer {

    fun initialize(context: Context? = WalletInitProvider.appContext) {
        context?.let {
            try {
                GetRequireDataForStart().start(it)
            } catch (ex: Exception) {
                Log.e("walletInit", ex.message.toString())
            }
        }
    }
}
