/*
 * Supplies the status fields that JSON response entities inherit, so callers can check error and
 * message on any subclass.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Data class subclasses compare only their own constructor fields, so these body fields never
 * affect their equality.
 */
open class ResponseEntity {
        @SerializedName("code")
        var code: String? = null

        @SerializedName("error")
        var error: Boolean? = null

        @SerializedName("error_body")
        var errorBody: String? = null

        @SerializedName("message")
        var message: String? = null

        @SerializedName("show_message")
        var showMessage: Boolean? = null
                /**
                 * Gson writes this through reflection, but other code can only read it.
                 */
                private set
}
