/*
 * Applies a start-trip response by publishing the mapped task on success and posting an error when
 * the response asks for a message.
 */
package injection.provider.main

import navigation.NavigationServantViewModel
import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.Start

class StartTripResultHandler(
        private val start: Start,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke()
    {
        // Only a false error with code "200" publishes, into startTaskData.
        if (null != start.error)
            if (!start.error!! && start.code == "200")
                // If data or task is missing, null is published into startTaskData.
                viewModel.startTaskData.setValue(start.data?.task?.let { ModelMapper.toTaskTripModel(it) })

        // This check runs independently of the success branch, and code "10" alone is enough to
        // post.
        if (start.showMessage == true || start.code == "10")
            viewModel.postError(start.code, start.message)
    }
}
