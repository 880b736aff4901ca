/*
 * Parses a profile-load exception, then removes the "Db_Get_Profile" tracked task.
 */
package navigation.viewmodel

import app.dialogs.TaskTracker

internal fun NavigationViewModel.profileFailure(exception: Exception) {
    // The parsed message is discarded, because this handler returns nothing.
    exceptionParser.parse(exception)
    TaskTracker.getInstance().removeTask("Db_Get_Profile")
}
