package client.home.viewmodel2

fun getFavouritesError(viewModel: HomeViewModel, exception: Exception): String {
    viewModel.triggerScheduledReload()
    // Clears favourites, the same as a null list on success.
    viewModel.favouritesLiveData.value = null
    return viewModel.getExceptionParser().parse(exception)
}
