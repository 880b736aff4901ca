/*
 * Publishes the mapped profile, then removes the profile task from the tracker.
 */
package client.home.viewmodel2

import app.dialogs.TaskTracker
import app.mapper.toProfileTableModel
import co.garriren.city.transportation.domain.model.ProfileTable

fun getProfileSuccess(viewModel: HomeViewModel, table: ProfileTable) {
    viewModel.profileLiveData.value = table.toProfileTableModel()
    // The task is removed only after the profile value is set.
    TaskTracker.getInstance().removeTask("Db_Get_Profile")
}
