/*
 * Open base class; subclasses such as SearchAddress inherit its five nullable status fields.
 */
package co.garriren.city.transportation.domain.model

open class Response {
    var error: Boolean? = null
    var message: String? = null
    var code: String? = null
    var errorBody: String? = null
    var showMessage: Boolean? = null
}
