package app.push

import co.garriren.kupush.data.model.Token

/**
 * The push (kupush) client's settings: the auth header sent to the push server and its address for
 * the environment (read by app.network2.NetworkModule), and this device's push tokens (sent on
 * logout).
 */
class PushManager private constructor() {

    private val tokens: MutableList<Token> = ArrayList()

    fun getTokens(): MutableList<Token>? = tokens

    /** The auth header of the signed-in user and the push server's base URL ([builder]). */
    class Header(private val header: String?, val builder: String) {
        fun getHeader(): String = header ?: ""
    }

    class Builder {
        private var header: String? = null
        private var environment: String? = null

        fun setHeader(header: String?) = apply { this.header = header }

        fun setEnvironment(environment: String?) = apply { this.environment = environment }

        fun build(): PushManager {
            Companion.header = Header(header, baseUrl(environment))
            return getInstance()
        }
    }

    companion object {
        var header = Header(null, baseUrl("pro"))
        private var instance: PushManager? = null

        @JvmStatic
        fun getInstance(): PushManager = instance ?: PushManager().also { instance = it }

        @JvmStatic
        fun newBuilder() = Builder()

        private fun baseUrl(environment: String?) =
            if (environment == null || environment == "pro") "https://push.apihub.example/"
            else "https://push.$environment.corehub.example/"
    }
}
