/*
 * Declares twenty-two suspend calls around a trip: global status queries, task points, destination
 * and course changes, position updates, reservation tasks, cancel reasons, acceptance, arrival,
 * start, stop and end, and payment-method changes. Fourteen of them take one or two Ints followed
 * by two Doubles, named lat and lng, x and y, or otherwise, and each call returns one domain
 * model. As suspend functions they can only be called from a coroutine or another suspend
 * function.
 */
package repository2

import co.garriren.city.transportation.domain.model.Accept
import co.garriren.city.transportation.domain.model.Arrive
import co.garriren.city.transportation.domain.model.ChangeCourse
import co.garriren.city.transportation.domain.model.ChangeDestination
import co.garriren.city.transportation.domain.model.ChangePaymentMethod
import co.garriren.city.transportation.domain.model.End
import co.garriren.city.transportation.domain.model.Global
import co.garriren.city.transportation.domain.model.Point
import co.garriren.city.transportation.domain.model.ReservationTasks
import co.garriren.city.transportation.domain.model.SetPosition
import co.garriren.city.transportation.domain.model.Start
import co.garriren.city.transportation.domain.model.StopTrip
import co.garriren.city.transportation.domain.model.TaskPoint
import co.garriren.city.transportation.domain.model.cancelreason.CancelReason

interface TripRepository {
    /**
     * This is one of four calls that return Global. It and getGlobalDetails take one nullable Int,
     * while the other two take two required Ints.
     */
    suspend fun getGlobalInfo(
        platform: Int?
    ): Global

    suspend fun getGlobalDetails(
        appVersionCode: Int?
    ): Global

    suspend fun getGlobalStatus(
        tripId: Int,
        UID: Int
    ): Global

    suspend fun getGlobalTripStatus(
        id: Int,
        field: Int
    ): Global

    /**
     * arrivalTime may be null; both maps may be null and map String keys to Double values.
     */
    suspend fun getTaskPoint(
        arrivalTime: Int?,
        wallText: Map<String, Double>?,
        jdkVersion: Map<String, Double>?
    ): TaskPoint

    /**
     * Takes the same shape as changeDestination but is keyed by orderID and adds a nullable map of
     * String to Double.
     */
    suspend fun changeDestinationWithPrice(
        orderID: Int,
        lat: Double,
        lng: Double,
        wallId: Map<String, Double>?
    ): ChangeDestination

    suspend fun updateDestination(
        crvNumerical: Int,
        x: Double,
        y: Double
    ): ChangeDestination

    /**
     * Has the same parameter types and names as stopTripNow, so the arguments alone do not tell
     * the two apart.
     */
    suspend fun stopTrip(
        freeRequestToken: Int,
        lat: Double,
        lng: Double
    ): StopTrip

    suspend fun adjustCourse(
        orderID: Int,
        lat: Double,
        lng: Double
    ): ChangeCourse

    /**
     * Adds a Float named left and a nullable list of Point to the id and coordinates.
     */
    suspend fun setPosition(
        freeRequestToken: Int,
        lat: Double,
        lng: Double,
        left: Float,
        activeRequestTokens: List<Point>?
    ): SetPosition

    suspend fun getReservationTasks(
        platform: Int
    ): ReservationTasks

    /**
     * Adds a required Int rating and a nullable Point list to the id and the x, y pair.
     */
    suspend fun endTrip(
        crvNumerical: Int,
        x: Double,
        y: Double,
        rating: Int,
        activeRequestTokens: List<Point>?
    ): End

    suspend fun getCancelReason(): CancelReason

    suspend fun stopTripNow(
        freeRequestToken: Int,
        lat: Double,
        lng: Double
    ): StopTrip

    /**
     * This is the only call here that takes two Ints before its coordinates: localVersion, then
     * id.
     */
    suspend fun arriveAtPoint(
        localVersion: Int,
        id: Int,
        lat: Double,
        lng: Double
    ): Arrive

    suspend fun startTrip(
        crvNumerical: Int,
        x: Double,
        y: Double
    ): Start

    suspend fun changeDestination(
        freeRequestToken: Int,
        lat: Double,
        lng: Double
    ): ChangeDestination

    /**
     * Unlike endTrip, this takes a nullable Int type and no rating or Point list.
     */
    suspend fun endTripAt(
        tripID: Int,
        lat: Double,
        lng: Double,
        type: Int?
    ): End

    /**
     * This is one of three calls that return ChangeCourse, and its Doubles are named accuracy and
     * runnerCount.
     */
    suspend fun changeCourse(
        tripID: Int,
        accuracy: Double,
        runnerCount: Double
    ): ChangeCourse

    /**
     * Only orderID is required, and method may be null.
     */
    suspend fun changePaymentMethod(
        orderID: Int,
        method: String?
    ): ChangePaymentMethod

    suspend fun acceptTrip(
        freeRequestToken: Int,
        lat: Double,
        lng: Double
    ): Accept

    /**
     * This is the third ChangeCourse call, and its Doubles are named offset and icon.
     */
    suspend fun updateCourse(
        tripID: Int,
        offset: Double,
        icon: Double
    ): ChangeCourse
}
