/*
 * It extends Error, so handlers catching only Exception will not catch it.
 */
package app.result

class InternalFailureError(message: String) : Error(message)
