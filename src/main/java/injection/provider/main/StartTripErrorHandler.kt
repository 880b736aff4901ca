package injection.provider.main

class StartTripErrorHandler(
        private val viewModel: NavigationServantViewModel,
        private val exception: Exception,
)
{
    /**
     * Only returns the parsed message; taskTripData keeps its previous value.
     */
    suspend operator fun invoke(): String =
            viewModel.exceptionParser.parsing(exception)
}
