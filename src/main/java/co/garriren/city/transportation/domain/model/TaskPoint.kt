/*
 * Wraps a nullable DataTaskPoint, and as a Response subclass it can be passed wherever a Response
 * is expected.
 */
package co.garriren.city.transportation.domain.model

data class TaskPoint(var data:DataTaskPoint?): Response()
