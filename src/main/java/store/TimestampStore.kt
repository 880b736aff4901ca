package store

/** When something last happened, by key (for this process), in milliseconds; 0 when it never did. */
object TimestampStore {
    private val times = HashMap<String, Long>()

    @JvmStatic
    fun getTimestamp(key: String): Long = synchronized(times) { times[key] ?: 0L }

    @JvmStatic
    fun setTimestamp(key: String, millis: Long) = synchronized(times) { times[key] = millis }
}
