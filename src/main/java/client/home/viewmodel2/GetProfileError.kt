/*
 * Parses the exception and discards the message, then removes the profile task from the tracker.
 */
package client.home.viewmodel2

import app.dialogs.TaskTracker

fun getProfileError(
    viewModel: HomeViewModel,
    exception: Exception
) {
    viewModel.getExceptionParser().parse(exception)
    TaskTracker.getInstance().removeTask("Db_Get_Profile")
}
