/*
 * Message-less NetworkException subtype, distinguished from its siblings by type alone.
 */
package co.garriren.city.domain.model

class NoNetworkException : NetworkException()
