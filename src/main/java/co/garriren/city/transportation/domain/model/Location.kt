/*
 * Point, distance, time, route and coordinates for one location; every property is a nullable var
 * defaulting to null.
 */
package co.garriren.city.transportation.domain.model

data class Location(var point: String?=null,
                    var distance: Int?=null,
                    var time: Int?=null,
                    var route: String?=null,
                    var lat: Double?=null,
                    var lng: Double?=null)
