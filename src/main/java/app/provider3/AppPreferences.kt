package app.provider3

/**
 * The reservation countdown's saved state (when it started, how many seconds it runs), kept for
 * the process; the home screen zeroes it when a request is cleared.
 */
object AppPreferences {
    private var startTime = 0L
    private var seconds = 0

    @JvmStatic
    fun setTimerStartTime(value: Long) {
        startTime = value
    }

    @JvmStatic
    fun setTimerSeconds(value: Int) {
        seconds = value
    }
}
