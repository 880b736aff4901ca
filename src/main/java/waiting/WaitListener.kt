package waiting

/** What the wait screen's view reports: the rider pressed cancel, or the countdown ran out. */
interface WaitListener {
    fun onCancel()
    fun onTimeout()
}
