package deeplink

import android.net.Uri
import java.net.URL
import java.net.URLDecoder
import java.util.Locale

class DeepLinkParser(val uri: Uri?) {
    var segments = mutableListOf<String>()

    var host: String = ""

    var url: String = ""

    val params = HashMap<String, Any>()




    /**
     * Drops empty pieces: "a//b" gives [a, b] and an empty path gives an empty list.
     */
    private fun splitPath(path: String): MutableList<String> {
        val pathSegments = path.split("/").toMutableList()
        var i = 0

        while (i < pathSegments.size) {
            if (pathSegments[i] == "") {
                pathSegments.removeAt(i)
            } else {
                i++
            }
        }

        return pathSegments
    }

    // Maps the custom scheme onto the app-link form, then reads the section, path segments and query parameters.
    private fun parse() {
        // Any exception, such as a malformed URL, ends parsing and leaves the fields as assigned
        // so far.
        try {
            val uri = this.uri ?: return

            val candidate = uri.scheme.toString().lowercase()

            this.url = if (candidate == "acme") {
                uri.toString().replace("acme://", "https://www.acme.example/applink/")
            } else {
                uri.toString()
            }

            val url = URL(this.url)

            if (url.host == "acme.example" || url.host == "www.acme.example" ) {
                val path = url.path.removePrefix("/applink/").removeSuffix("/")

                this.segments = splitPath(path)

                if (this.segments.isNotEmpty()){
                    this.host = this.segments[0].lowercase(Locale.ENGLISH)
                }

            } else {
                // Other hosts derive the section from the URL host: acme.travel gives travel and
                // news.example gives Browser. The section is also inserted first in segments.
                val path = url.path.removePrefix("/").removeSuffix("/")

                if (path.isNotEmpty()) {
                    this.segments = splitPath(path)
                } else {
                    this.segments = mutableListOf()
                }

                if (url.host.contains("www.acme.")){
                    this.host = url.host.replaceFirst("www.acme.","")
                } else if(url.host.contains("acme.")) {
                    this.host = url.host.replaceFirst("acme.","")
                } else {
                    this.host = "Browser"
                }

                this.segments.add(0, this.host)
            }


            val pairs = if (url.query != null) url.query.split("&") else emptyList()

            for (pair in pairs) {
                val keyValue = pair.split("=")

                // Only pairs with exactly one = are kept, so flag or a=b=c are skipped. A repeated
                // key keeps its last value.
                if (keyValue.size == 2) {
                    val key = URLDecoder.decode(keyValue[0], "UTF-8")
                    val value = URLDecoder.decode(keyValue[1], "UTF-8")

                    this.params[key] = value
                }
            }
        } catch (e: Exception){

        }
    }

    /**
     * Runs after the property initializers above it, so segments, host, url and params exist
     * before parse writes them.
     */
    init {
        parse()
    }

    val isMessaging: Boolean
        get() = this.host == "messaging" || this.host == "chat"

    val isWallet: Boolean
        get() {
            // Re-parses the same uri before the check. Segments and host are reassigned, and
            // params get the same keys again.
            parse()

            return this.host == "wallet"
        }

    val isStore: Boolean
        get() = this.host == "store" || this.host == "shop"

    val isTaxi: Boolean
        get() = this.host == "taxi"

    val isPrizes: Boolean
        get() = this.host == "prizes"

    val isBrowser: Boolean
        get() {
            parse()

            return this.host.equals("Browser", true)
        }

    val segmentList: List<String>
        get() = this.segments

    val uriString: String
        get() = this.uri.toString()
}
