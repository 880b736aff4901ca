/*
 * Asks the app repository, in a suspending call, to apply a code to an amount for a start and end
 * id with optional options, and returns the DiscountCode it yields.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.DiscountCode
import repository2.AppRepository

class GetDiscountCodeUseCase(
    val transportationRepository: AppRepository,
) : SuspendUseCase<DiscountCode, GetDiscountCodeUseCase.Inputs>() {
    override suspend fun execute(inputs: Inputs): DiscountCode {
        return transportationRepository.applyDiscountCode(
            inputs.startId, inputs.endId, inputs.code,
            inputs.amount, inputs.options
        )
    }

    /**
     * Only amount is non-nullable; the ids, the code and the options map may each be null and are
     * forwarded without checks.
     */
    class Inputs(
        val startId: Int?,
        val endId: Int?,
        val code: String?,
        val amount: Double,
        val options: Map<String, Double>?,
    ) {
        companion object {
            fun create(
                startId: Int?,
                endId: Int?,
                code: String?,
                amount: Double,
                options: Map<String, Double>?,
            ): Inputs = Inputs(startId, endId, code, amount, options)
        }
    }

}
