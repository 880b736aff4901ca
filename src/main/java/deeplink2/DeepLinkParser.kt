/*
 * Parses a deep link string into an app name, path segments and decoded query parameters, all
 * filled in by parse() when the object is constructed. A link with the acme scheme is first
 * rewritten to an https applink URL, and java.net.URL then supplies the host, path and query. For
 * the acme.example hosts, the first path segment after /applink/ becomes the app name. For any
 * other host, the app name is taken from the host name and inserted at the front of the path
 * segments.
 */
package deeplink2

import android.net.Uri
import java.net.URL
import java.net.URLDecoder
import java.util.Locale

class DeepLinkParser(val link: String) {
    var pathSegments: MutableList<String> = mutableListOf()
    var appName = ""
    var resolvedUrl: String = ""
    val queryParams: HashMap<String, String> = HashMap()

    init {
        parse()
    }

    /**
     * Any exception, such as a string that URL cannot parse, ends the parse and leaves the fields
     * as far as they were set; calling it again adds to queryParams without clearing it.
     */
    fun parse() {
        try {
            val uri = Uri.parse(link)
            uri?.let {
                // Custom-scheme links are turned into their https app-link form
                resolvedUrl =
                    if (it.scheme.toString().lowercase(Locale.ROOT) == "acme") it.toString()
                        .replace("acme://", "https://www.acme.example/applink/")
                    else it.toString()
                val url = URL(resolvedUrl)
                if (url.host == "acme.example" || url.host == "www.acme.example") {
                    pathSegments =
                        splitPath(url.path.removePrefix("/applink/").removeSuffix("/"))
                    if (pathSegments.isNotEmpty()) appName = pathSegments[0].lowercase(Locale.ENGLISH)
                } else {
                    pathSegments = splitPath(url.path.removePrefix("/").removeSuffix("/"))
                    if (url.host.contains("www.acme.")) {
                        appName = url.host.replaceFirst("www.acme.", "")
                    } else if (url.host.contains("acme.")) {
                        appName = url.host.replaceFirst("acme.", "")
                    }
                    pathSegments.add(0, appName)
                }
                val params = url.query?.split("&") ?: emptyList()
                params.forEach { param ->
                    val keyValue = param.split("=")
                    // Parameters such as "flag" or "a=b=c" are skipped, and a repeated key keeps
                    // its last value.
                    if (keyValue.size == 2) {
                        val key = URLDecoder.decode(keyValue[0], "UTF-8")
                        val value = URLDecoder.decode(keyValue[1], "UTF-8")
                        queryParams[key] = value
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Example: "a//b" gives [a, b], and an empty path gives an empty list.
     */
    fun splitPath(path: String): MutableList<String> {
        val segments = path.split("/").toMutableList()
        // Drop empty segments in place
        var index = 0
        while (index < segments.size) {
            if (segments[index] == "") {
                segments.removeAt(index)
                continue
            }
            index++
        }
        return segments
    }
}
