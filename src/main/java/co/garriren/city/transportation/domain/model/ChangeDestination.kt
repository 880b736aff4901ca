/*
 * Same shape as ChangeCourse: a Response subclass with one nullable Any value and identity
 * equality.
 */
package co.garriren.city.transportation.domain.model

class ChangeDestination(
    val nothing: Any?
) : Response()
