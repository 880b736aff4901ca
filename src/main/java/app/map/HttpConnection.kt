/*
 * Performs blocking HTTP GET requests through one OkHttp client shared by every instance, and
 * keeps the latest response so its body can be read afterwards. Call connect first, then
 * getResponseBody. A failed request leaves the body null.
 */
package app.map

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

class HttpConnection {
    private var response: Response? = null
    private var stream: InputStream? = null

    companion object {
        /**
         * Built lazily on first use and then reused for all connections, with 3 s connect and 10 s
         * read timeouts.
         */
        private var sharedClient: OkHttpClient? = null
        private fun buildClient(): OkHttpClient? {
            if (sharedClient == null) {
                val clientBuilder =
                    OkHttpClient.Builder()
                clientBuilder.connectTimeout(3000, TimeUnit.MILLISECONDS)
                clientBuilder.readTimeout(10000, TimeUnit.MILLISECONDS)
                sharedClient = clientBuilder.build()
            }
            return sharedClient
        }
    }

    fun connect(url: String) {
        try {
            val requestBuilder: Request.Builder =
                Request.Builder().url(url)
            // Any earlier response is closed first, so if execute throws, response stays null.
            response?.close()
            response = null
            // execute blocks the calling thread until the response arrives or a timeout fires.
            response = buildClient()?.newCall(requestBuilder.build())?.execute()
            val responseCode =
                if (response != null) response!!.code else null
            // A non-200 status is only logged, and the response is kept, so its body can still be
            // read.
            if (responseCode == null || responseCode != 200) {
                Log.e("HttpConnection", "Invalid response from server: $responseCode")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getResponseBody(): String? {
        // An OkHttp body can be read only once, so a second call on the same response throws.
        return if (response == null) null else response?.body?.string()
    }



    fun closeStream() {
        try {
            if (stream != null) {
                stream?.close()
            }
            stream = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun setUserAgent(userAgent: String) {
        // No-op.
    }
}
