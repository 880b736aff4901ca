package logging

/** Whether the wallet module writes its debug log (switched on at start-up by WalletInitProvider). */
object Logging {
    @Volatile
    var enabled: Boolean = false
        private set

    fun enable(on: Boolean) {
        enabled = on
    }
}
