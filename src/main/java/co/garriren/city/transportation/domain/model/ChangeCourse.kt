/*
 * A Response subclass with one read-only, untyped, nullable value; as a plain class it compares by
 * identity.
 */
package co.garriren.city.transportation.domain.model

class ChangeCourse(
    val nothing: Any?
) : Response()
