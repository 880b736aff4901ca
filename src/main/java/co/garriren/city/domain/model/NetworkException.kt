/*
 * Unchecked base exception with no message; the four other network exceptions extend it.
 */
package co.garriren.city.domain.model

open class NetworkException : RuntimeException()
