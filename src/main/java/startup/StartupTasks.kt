package startup

/**
 * The start-up step App runs after the theme check. The library behind this call is not known and
 * nothing in the app registers work for it, so running it does nothing.
 */
object StartupTasks {
    @JvmStatic
    fun run() {
    }
}
