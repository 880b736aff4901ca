/*
 * Pairs a reassignable error code with a fixed message, both nullable.
 */
package app.model

data class ErrorModel(var errorCode: String?, val message: String?)
