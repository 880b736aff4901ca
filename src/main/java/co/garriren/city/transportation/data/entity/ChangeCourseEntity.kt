/*
 * Response for a course change, carrying one untyped field with no mapped JSON key.
 */
package co.garriren.city.transportation.data.entity

data class ChangeCourseEntity(val nothing: Any?) : ResponseEntity()
