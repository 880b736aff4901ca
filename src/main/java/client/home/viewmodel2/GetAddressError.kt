/*
 * Returns the view model's parser result for the given exception.
 */
package client.home.viewmodel2

fun getAddressError(viewModel: HomeViewModel, exception: Exception) =
    viewModel.getExceptionParser().parse(exception)
