/*
 * Shared response fields, which start as code -1 and error true before anything sets them.
 */
package models

open class ResponseBase {
    var message: String? = null
    var code: Int = -1
    var error: Boolean = true
}
