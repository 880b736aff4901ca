/*
 * Asks the trip request repository, in one suspending call, for payment methods given a start id,
 * end id, route id, cost maps for both ends, a limit and a rate, and returns GetPaymentMethods
 * unchanged.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.GetPaymentMethods
import repository2.TripRequestRepository

class GetPaymentMethodsUseCase(
    val requestRepository: TripRequestRepository,
) : SuspendUseCase<GetPaymentMethods, GetPaymentMethodsUseCase.Inputs>() {
    /**
     * Arguments are passed by position, in getPaymentMethods' order.
     */
    override suspend fun execute(inputs: Inputs): GetPaymentMethods {
        return requestRepository.getPaymentMethods(
            inputs.startId,
            inputs.endId,
            inputs.routeId,
            inputs.startCosts,
            inputs.endCosts,
            inputs.limit,
            inputs.rate
        )
    }

    /**
     * Every field is nullable and forwarded without checks, so absent values reach the repository
     * as null.
     */
    class Inputs(
        val startId: Int?,
        val endId: Int?,
        val routeId: Int?,
        val startCosts: Map<String, Double>?,
        val endCosts: Map<String, Double>?,
        val limit: Int?,
        val rate: Double?
    ) {
        companion object {
            /**
             * Mirrors the constructor one to one; swapping the two Int ids or the two cost maps
             * would still compile.
             */
            fun create(
                startId: Int?,
                endId: Int?,
                routeId: Int?,
                startCosts: Map<String, Double>?,
                endCosts: Map<String, Double>?,
                limit: Int?,
                rate: Double?
            ): Inputs = Inputs(startId, endId, routeId, startCosts, endCosts, limit, rate)
        }
    }


}
