/*
 * Member profile combining identity, contact details, coordinates, trip metrics, score and
 * vehicle, where every property is nullable and defaults to null.
 */
package co.garriren.city.transportation.domain.model

/**
 * The top-level lat and lng are separate from those held in location and position, and nothing
 * here keeps them in sync; firstName and lastName are vals, so changing them needs copy().
 */
data class MemberUser(var id: Int?=null,
                      var requester: Int?=null,
                      var lat: Double?=null,
                      var lng: Double?=null,
                      var mobile: String?=null,
                      var name: String?=null,
                      var avatar: String? = null,
                      var distance: Int? = null,
                      var duration: Int? = null,
                      var route: String? = null,
                      var vehicle: Vehicle? = null,
                      var location: Location? = null,
                      var position: Position? = null,
                      var address: String? = null,
                      var score: Double?=null,
                      val firstName: String? =null,
                      val lastName: String? = null)
