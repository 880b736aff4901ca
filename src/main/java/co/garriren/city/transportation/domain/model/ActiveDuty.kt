/*
 * Wraps a single Duty that may be null, with no other state.
 */
package co.garriren.city.transportation.domain.model

data class ActiveDuty(val activeDuty: Duty?)
