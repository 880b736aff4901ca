package navigation.viewmodel

/**
 * The support number is reset to null before the parsed text is returned.
 */
internal fun NavigationViewModel.supportNumberFailure(exception: Exception): String {
    supportNumberLive.o(null)
    return exceptionParser.parse(exception)
}
