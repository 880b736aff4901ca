/*
 * Holds the status fields that response models inherit and that mappers assign after construction.
 */
package app.model

open class BaseResponse() {
    var error: Boolean? = null
    var message: String? = null
    var code: String? = null
    var showMessage: Boolean? = null
    var errorBody: String? = null
}
