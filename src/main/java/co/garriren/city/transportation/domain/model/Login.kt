/*
 * Response subtype whose data carries a DataUserLogin payload and is null until set.
 */
package co.garriren.city.transportation.domain.model

data class Login (var data: DataUserLogin ? = null) : Response()
