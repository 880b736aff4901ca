/*
 * Runs getPriceErrorHandler on the main dispatcher and returns its parsed message.
 */
package client.home.viewmodel2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getPriceError(viewModel: HomeViewModel, exception: Exception): String {
    return withContext(Dispatchers.Main) {
        getPriceErrorHandler(viewModel, exception)
    }
}
