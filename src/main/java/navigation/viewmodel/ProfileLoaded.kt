/*
 * Publishes a loaded profile as a model, then removes the "Db_Get_Profile" tracked task, the same
 * key the failure path removes.
 */
package navigation.viewmodel

import app.dialogs.TaskTracker
import app.mapper.toProfileTableModel
import co.garriren.city.transportation.domain.model.ProfileTable

internal fun NavigationViewModel.profileLoaded(profile: ProfileTable) {
    profileResult.value = profile.toProfileTableModel()
    TaskTracker.getInstance().removeTask("Db_Get_Profile")
}
