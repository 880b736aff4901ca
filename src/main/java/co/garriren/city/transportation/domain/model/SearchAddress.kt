/*
 * Wraps nullable address search data, inheriting Response's error and message fields.
 */
package co.garriren.city.transportation.domain.model

data class SearchAddress(var data: DataSearchAddress?) : Response()
