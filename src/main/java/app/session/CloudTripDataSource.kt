/*
 * Wraps TransportApi in suspend functions for trip actions; each function makes exactly one call
 * on apiWebService and returns that call's entity unchanged. Its only state is the injected api,
 * so it keeps nothing between calls and enforces no order among them. No exception is caught here,
 * so a failing call propagates to the coroutine that invoked it. setPosition and endTripWithRoute
 * turn their point lists into JSON strings before sending, while the rest pass their arguments
 * through as given.
 */
package app.session

import app.remote2.TransportApi
import co.garriren.city.transportation.data.entity.ChangeCourseEntity
import co.garriren.city.transportation.data.entity.ChangeDestinationEntity
import co.garriren.city.transportation.data.entity.ChangePaymentMethodEntity
import co.garriren.city.transportation.data.entity.ReservationEntity
import co.garriren.city.transportation.data.entity.cancelreason.CancelReasonEntity
import co.garriren.city.transportation.data.entity.changestatetask.AcceptEntity
import co.garriren.city.transportation.data.entity.changestatetask.ArrivedEntity
import co.garriren.city.transportation.data.entity.changestatetask.EndEntity
import co.garriren.city.transportation.data.entity.changestatetask.StartEntity
import co.garriren.city.transportation.data.entity.changestatetask.StopTripEntity
import co.garriren.city.transportation.data.entity.global.GlobalEntity
import co.garriren.city.transportation.data.entity.startupinfo.SetPositionEntity
import co.garriren.city.transportation.data.entity.taskpoint.TaskPointEntity
import co.garriren.city.transportation.domain.model.Point
import com.google.gson.Gson

class CloudTripDataSource(private val apiWebService: TransportApi) {
    /**
     * The api takes the coordinates first and the order id last, so the arguments are reordered
     * here; latitude and longitude are both Double, so swapping them would still compile.
     */
    suspend fun acceptTrip(orderId: Int, latitude: Double, longitude: Double): AcceptEntity {
        return apiWebService.acceptJob(latitude, longitude, orderId)
    }

    /**
     * Sends orderId and transferId to saveRating and returns its GlobalEntity; fetchGlobalSettings
     * has the same shape but calls sendTip.
     */
    suspend fun fetchGlobalInfo(orderId: Int, transferId: Int): GlobalEntity {
        return apiWebService.saveRating(orderId, transferId)
    }

    suspend fun fetchGlobalSettings(orderId: Int, transferId: Int): GlobalEntity {
        return apiWebService.sendTip(orderId, transferId)
    }

    suspend fun markArrived(
        orderId: Int,
        transferId: Int,
        latitude: Double,
        longitude: Double,
    ): ArrivedEntity {
        return apiWebService.arrive(latitude, longitude, orderId, transferId)
    }

    suspend fun endTrip(
        orderId: Int,
        latitude: Double,
        longitude: Double,
        cancelType: Int?,
    ): EndEntity {
        // Calls cancelTask, and a null cancelType is passed on as is.
        return apiWebService.cancelTask(orderId, latitude, longitude, cancelType)
    }

    suspend fun changeCourse(
        orderId: Int,
        latitude: Double,
        longitude: Double,
    ): ChangeCourseEntity {
        // changeCourse, changeCourseWithRoute and changeCourseLocal share one signature and differ
        // only in the endpoint they hit: accept, reject and request course change respectively.
        return apiWebService.acceptCourseChange(orderId, latitude, longitude)
    }

    suspend fun changeCourseWithRoute(
        orderId: Int,
        latitude: Double,
        longitude: Double,
    ): ChangeCourseEntity {
        return apiWebService.rejectCourseChange(orderId, latitude, longitude)
    }

    suspend fun changeCourseLocal(
        orderId: Int,
        latitude: Double,
        longitude: Double,
    ): ChangeCourseEntity {
        return apiWebService.requestCourseChange(orderId, latitude, longitude)
    }

    suspend fun changeDestination(
        orderId: Int,
        latitude: Double,
        longitude: Double,
    ): ChangeDestinationEntity {
        // Same pattern for the destination: this one accepts, changeDestinationTo rejects, and
        // changeDestinationWithStops requests a change with optional stop parameters.
        return apiWebService.acceptDestinationChange(orderId, latitude, longitude)
    }

    suspend fun changeDestinationTo(
        orderId: Int,
        latitude: Double,
        longitude: Double,
    ): ChangeDestinationEntity {
        return apiWebService.rejectDestinationChange(orderId, latitude, longitude)
    }

    suspend fun changeDestinationWithStops(
        orderId: Int,
        latitude: Double,
        longitude: Double,
        stopParams: Map<String, Double>?,
    ): ChangeDestinationEntity {
        return apiWebService.requestDestinationChange(orderId, latitude, longitude, stopParams)
    }

    suspend fun changePaymentMethod(
        orderId: Int,
        methodType: String?,
    ): ChangePaymentMethodEntity {
        return apiWebService.changePaymentMethod(orderId, methodType)
    }

    /**
     * orderId is nullable here and in fetchGlobalConfig, and null is forwarded without a check.
     */
    suspend fun fetchGlobalStatus(orderId: Int?): GlobalEntity {
        return apiWebService.deliverCourseChange(orderId)
    }

    suspend fun fetchGlobalConfig(orderId: Int?): GlobalEntity {
        return apiWebService.deliverDestinationChange(orderId)
    }

    suspend fun stopTrip(orderId: Int, latitude: Double, longitude: Double): StopTripEntity {
        // stopTrip calls endStop while pauseTrip calls stopJob; both return StopTripEntity.
        return apiWebService.endStop(orderId, latitude, longitude)
    }

    suspend fun endTripWithRoute(
        orderId: Int,
        transferId: Int,
        latitude: Double,
        longitude: Double,
        points: List<Point>?,
    ): EndEntity {
        // Gson serializes the list to a JSON string, so a null list is sent as the text null
        // rather than left out; a new Gson is built on each call.
        return apiWebService.endJob(
            latitude,
            longitude,
            orderId,
            transferId,
            Gson().toJson(points),
        )
    }

    suspend fun getCancelReasons(): CancelReasonEntity {
        return apiWebService.getCancelReasons()
    }

    suspend fun getReservation(journeyId: Int): ReservationEntity {
        return apiWebService.getReservation(journeyId)
    }

    suspend fun setPosition(
        orderId: Int,
        latitude: Double,
        longitude: Double,
        speed: Float,
        points: List<Point>?,
    ): SetPositionEntity {
        return apiWebService.setPosition(
            orderId,
            latitude,
            longitude,
            speed,
            Gson().toJson(points),
        )
    }

    suspend fun startTrip(orderId: Int, latitude: Double, longitude: Double): StartEntity {
        // Like acceptTrip, startJob wants latitude and longitude before orderId.
        return apiWebService.startJob(latitude, longitude, orderId)
    }

    suspend fun pauseTrip(orderId: Int, latitude: Double, longitude: Double): StopTripEntity {
        return apiWebService.stopJob(orderId, latitude, longitude)
    }

    suspend fun getTaskPoints(
        orderId: Int?,
        startPoints: Map<String, Double>?,
        endPoints: Map<String, Double>?,
    ): TaskPointEntity {
        return apiWebService.getTaskPointPrice(orderId, startPoints, endPoints)
    }
}
