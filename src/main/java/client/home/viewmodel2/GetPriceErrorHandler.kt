/*
 * Parses the exception with the view model's parser, with no dispatcher switch.
 */
package client.home.viewmodel2

fun getPriceErrorHandler(
    viewModel: HomeViewModel,
    exception: Exception
) = viewModel.getExceptionParser().parse(exception)
