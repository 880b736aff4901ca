package app.support

import java.util.concurrent.ConcurrentHashMap

/** Values kept in memory for this process, by key (a module's badge JSON by its key name). */
object MemoryCache {
    private val entries = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun getCached(key: String): Any? = entries[key]
}
