/*
 * Clears the published support number, then returns the parsed message for the exception.
 */
package injection.provider.main

import navigation.NavigationServantViewModel
class SupportNumberErrorHandler(
        private val viewModel: NavigationServantViewModel,
        private val exception: Exception,
)
{
    suspend operator fun invoke(): String
    {
        // The number is cleared first, so no earlier number stays published after a failure.
        viewModel.supportNumberData.setValue(null)
        return viewModel.exceptionParser.parse(exception)
    }
}
