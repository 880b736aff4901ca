/*
 * Adapts a remote trip data source to the TripRepository interface, covering global status
 * lookups, accepting, arriving, position updates, course and destination changes, stopping,
 * starting, ending, payment changes, cancel reasons, task points and reservations. Each method is
 * a suspend call that reads the data source from the injected holder, forwards its arguments
 * without checks and turns the returned object into a domain model with a mapper. No state is kept
 * between calls, so the class itself imposes no call order.
 */
package app.repository2

import app.mapper2.mapGlobal
import app.mapper2.ChangePaymentMethodMapper
import app.mapper2.DataTaskPointMapper
import app.session.CloudTripDataSourceHolder
import app.transport.mapper.toAccept
import app.transport.mapper.toArrive
import app.transport.mapper.toCancelReason
import app.transport.mapper.toChangeCourse
import app.transport.mapper.toChangeDestination
import app.transport.mapper.toEnd
import app.transport.mapper.toReservationTasks
import app.transport.mapper.toSetPosition
import app.transport.mapper.toStart
import app.transport.mapper.toStopTrip
import repository2.TripRepository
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

/**
 * The holder is the only field, and cloudTripDataSource is read anew on each call instead of being
 * cached, so each call uses whatever instance the holder exposes at that moment.
 */
class TripRepositoryImpl(private val tripDataSourceFactory: CloudTripDataSourceHolder):
    TripRepository {


    /**
     * Backed by fetchGlobalSettings. The four global getters differ only in which data-source call
     * they make and which arguments they pass, and all four map the result through mapGlobal.
     */
    override suspend fun getGlobalStatus(
        tripId: Int,
        tipAmount: Int,
    ): Global = tripDataSourceFactory.cloudTripDataSource.fetchGlobalSettings(tripId, tipAmount).let(::mapGlobal)

    /**
     * A null tripId is passed through unchanged, so how null is handled is decided by
     * fetchGlobalStatus.
     */
    override suspend fun getGlobalDetails(
        tripId: Int?,
    ): Global = tripDataSourceFactory.cloudTripDataSource.fetchGlobalStatus(tripId).let(::mapGlobal)

    override suspend fun getGlobalInfo(tripId: Int?): Global =
        tripDataSourceFactory.cloudTripDataSource.fetchGlobalConfig(tripId).let(::mapGlobal)

    /**
     * Backed by fetchGlobalInfo and takes a store id, unlike getGlobalInfo above, which is backed
     * by fetchGlobalConfig.
     */
    override suspend fun getGlobalTripStatus(tripId: Int, storeId: Int): Global =
        tripDataSourceFactory.cloudTripDataSource.fetchGlobalInfo(tripId, storeId).let(::mapGlobal)

    override suspend fun acceptTrip(
        tripId: Int,
        lat: Double,
        lng: Double,
    ): Accept = tripDataSourceFactory.cloudTripDataSource.acceptTrip(tripId, lat, lng).toAccept()


    /**
     * botId is forwarded between tripId and the coordinates, in the order markArrived takes them.
     */
    override suspend fun arriveAtPoint(
        tripId: Int,
        botId: Int,
        latitude: Double,
        longitude: Double,
    ): Arrive = tripDataSourceFactory.cloudTripDataSource.markArrived(tripId, botId, latitude, longitude).toArrive()

    /**
     * route may be null and is forwarded as is, together with the speed.
     */
    override suspend fun setPosition(
        tripId: Int,
        latitude: Double,
        longitude: Double,
        locationSpeed: Float,
        route: List<Point>?,
    ): SetPosition = tripDataSourceFactory.cloudTripDataSource.setPosition(tripId, latitude, longitude,
        locationSpeed, route).toSetPosition()

    override suspend fun changeCourse(
        tripId: Int,
        latitude: Double,
        longitude: Double,
    ): ChangeCourse = tripDataSourceFactory.cloudTripDataSource.changeCourse(tripId, latitude, longitude).toChangeCourse()

    override suspend fun updateDestination(
        tripId: Int,
        latitude: Double,
        longitude: Double,
    ): ChangeDestination = tripDataSourceFactory.cloudTripDataSource.changeDestination(tripId,
        latitude, longitude).toChangeDestination()

    /**
     * This method and stopTrip below both map through toStopTrip, but this one calls pauseTrip and
     * the other calls stopTrip.
     */
    override suspend fun stopTripNow(tripId: Int, latitude: Double, longitude: Double): StopTrip =
        tripDataSourceFactory.cloudTripDataSource.pauseTrip(tripId, latitude, longitude).toStopTrip()

    override suspend fun stopTrip(tripId: Int, latitude: Double, longitude: Double): StopTrip =
        tripDataSourceFactory.cloudTripDataSource.stopTrip(tripId, latitude, longitude).toStopTrip()

    /**
     * Three course methods share toChangeCourse but differ in their backing call: changeCourse
     * uses changeCourse, updateCourse uses changeCourseLocal, and adjustCourse uses
     * changeCourseWithRoute.
     */
    override suspend fun updateCourse(tripId: Int, latitude: Double, longitude: Double): ChangeCourse =
        tripDataSourceFactory.cloudTripDataSource.changeCourseLocal(tripId, latitude, longitude).toChangeCourse()

    /**
     * paymentMethod may be null. The mapper here is a member reference on
     * ChangePaymentMethodMapper rather than an extension function like the others.
     */
    override suspend fun changePaymentMethod(
        tripId: Int,
        paymentMethod: String?,
    ): ChangePaymentMethod = tripDataSourceFactory.cloudTripDataSource.changePaymentMethod(tripId,
        paymentMethod).let(ChangePaymentMethodMapper::toChangePaymentMethod)

    override suspend fun adjustCourse(tripId: Int, latitude: Double, longitude: Double): ChangeCourse =
        tripDataSourceFactory.cloudTripDataSource.changeCourseWithRoute(tripId, latitude, longitude).toChangeCourse()

    override suspend fun getCancelReason(): CancelReason =
        tripDataSourceFactory.cloudTripDataSource.getCancelReasons().toCancelReason()

    override suspend fun startTrip(tripId: Int, latitude: Double, longitude: Double): Start =
        tripDataSourceFactory.cloudTripDataSource.startTrip(tripId, latitude, longitude).toStart()

    /**
     * updateDestination uses changeDestination, this method uses changeDestinationTo, and
     * changeDestinationWithPrice uses changeDestinationWithStops. All three map through
     * toChangeDestination.
     */
    override suspend fun changeDestination(
        tripId: Int,
        latitude: Double,
        longitude: Double,
    ): ChangeDestination = tripDataSourceFactory.cloudTripDataSource.changeDestinationTo(tripId, latitude,
        longitude).toChangeDestination()

    /**
     * All three arguments are nullable and are forwarded unchanged, with params and params2 kept
     * in the same order.
     */
    override suspend fun getTaskPoint(
        tripId: Int?,
        params: Map<String, Double>?,
        params2: Map<String, Double>?
    ): TaskPoint =
        tripDataSourceFactory.cloudTripDataSource.getTaskPoints(tripId, params, params2).let(DataTaskPointMapper::toTaskPoint)

    override suspend fun changeDestinationWithPrice(
        tripId: Int,
        latitude: Double,
        longitude: Double,
        params: Map<String, Double>?,
    ): ChangeDestination = tripDataSourceFactory.cloudTripDataSource.changeDestinationWithStops(tripId, latitude,
        longitude, params).toChangeDestination()

    /**
     * The data source takes endPointId before the coordinates, so the arguments are reordered
     * here. For example, endTrip(7, 1.5, 2.5, 3, null) calls endTripWithRoute(7, 3, 1.5, 2.5,
     * null).
     */
    override suspend fun endTrip(
        tripId: Int,
        latitude: Double,
        longitude: Double,
        endPointId: Int,
        route: List<Point>?,
    ): End = tripDataSourceFactory.cloudTripDataSource.endTripWithRoute(tripId, endPointId, latitude,
        longitude, route).toEnd()

    /**
     * Here endPointId is nullable and comes after the coordinates, which is the order the data
     * source's endTrip takes.
     */
    override suspend fun endTripAt(
        tripId: Int,
        latitude: Double,
        longitude: Double,
        endPointId: Int?,
    ): End = tripDataSourceFactory.cloudTripDataSource.endTrip(tripId, latitude, longitude, endPointId).toEnd()

    /**
     * The reservation is fetched by trip id alone and mapped through toReservationTasks.
     */
    override suspend fun getReservationTasks(tripId: Int): ReservationTasks =
        tripDataSourceFactory.cloudTripDataSource.getReservation(tripId).toReservationTasks()

}
