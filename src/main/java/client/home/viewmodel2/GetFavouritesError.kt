/*
 * Reschedules the favourites load, sets favourites to null and returns the parsed exception
 * message.
 */
package client.home.viewmodel2

fun getFavouritesError(viewModel: HomeViewModel, exception: Exception): String {
    viewModel.scheduleFavouritesLoad()
    viewModel.favourites.value = null
    return viewModel.getExceptionParser().parse(exception)
}
