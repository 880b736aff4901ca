/*
 * Keeps one lazily created parser whose sanitizer holds the query parameters of the most recently
 * parsed URI, which are read back by key.
 */
package app.phone

import android.net.Uri
import android.net.UrlQuerySanitizer

class QueryParser {
    val sanitizer = UrlQuerySanitizer()
    init {
        // Without this, the sanitizer drops any parameter not registered with it.
        sanitizer.allowUnregisteredParamaters = true
    }

    companion object {
        private var instance : QueryParser? = null

        fun getInstance() : QueryParser? {
            if(instance == null) {
                instance = QueryParser()
            }

            return instance
        }

        fun getParam(key:String): String? {
            // This yields null until getInstance or parseUri has created the instance.
            return instance?.sanitizer?.getValue(key)
        }

        fun parseUri(uri: Uri?) {
            if(instance == null) {
                getInstance()
            }

            // A null URI leaves the values from the earlier parse in place.
            if(uri != null) {
                instance?.sanitizer?.parseUrl(uri.toString())
            }
        }
    }
}
