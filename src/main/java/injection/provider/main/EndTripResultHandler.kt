/*
 * Applies an end-trip response by publishing the mapped task into arriveTaskData on success and
 * posting an error when requested.
 */
package injection.provider.main

import navigation.NavigationServantViewModel
import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.End

class EndTripResultHandler(
        private val end: End,
        private val viewModel: NavigationServantViewModel,
)
{
    suspend operator fun invoke()
    {
        if (null != end.error)
            if (!end.error!! && end.code == "200")
                // If data or task is missing, null is published.
                viewModel.arriveTaskData.setValue(end.data?.task?.let { ModelMapper.toTaskTripModel(it) })

        // Code "10" posts an error even when showMessage is false or null.
        if (end.showMessage == true || end.code == "10")
            viewModel.postError(end.code, end.message)
    }
}
