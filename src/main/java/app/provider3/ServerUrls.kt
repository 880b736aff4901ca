package app.provider3

/**
 * The transport API's address. It is a setting: the system property "garriren.server" (the
 * servers' address, ending in a slash), under which the module's API answers at "transport/".
 * The environment ("pro" or a test one) is kept for the request headers and logging.
 */
object ServerUrls {

    private var environment: String = ""

    @JvmStatic
    fun getEnvironment(): String = environment

    @JvmStatic
    val instance: ServerUrls get() = this

    @JvmStatic
    fun setEnvironment(value: String?) {
        environment = value ?: ""
    }

    @JvmStatic
    fun baseUrl(): String {
        val server = System.getProperty("garriren.server") ?: "http://localhost/"
        return (if (server.endsWith("/")) server else "$server/") + "transport/"
    }
}
