/*
 * Turns an exception from a cancel-reasons request into a message string using the view model's
 * exception parser.
 */
package injection.provider.main

import navigation.NavigationServantViewModel
class CancelReasonsErrorHandler(
        private val viewModel: NavigationServantViewModel,
        private val exception: Exception,
)
{
    suspend operator fun invoke(): String
        = viewModel.exceptionParser.parse(exception)
}
