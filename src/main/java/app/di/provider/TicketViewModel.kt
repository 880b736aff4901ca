/*
 * Sends a support ticket and looks up a support phone number for a location, and publishes the
 * outcomes through two LiveData fields. Each call launches a coroutine on the io dispatcher, runs
 * its use case there, then switches to the main dispatcher before assigning LiveData values,
 * because setting `value` directly requires the main thread. Failures set the matching field to
 * null and pass the exception to the parser.
 */
package app.di.provider

import androidx.lifecycle.MutableLiveData
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.ticket.toCreateTicketModel
import app.ticket.CreateTicketModel
import app.transport.usecase.CreateTicketUseCase
import app.transport.usecase.GetSupportNumberUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope
import co.garriren.core.kumap.geometry.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TicketViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val supportNumberUseCase: GetSupportNumberUseCase,
    private val createTicketUseCase: CreateTicketUseCase,
    private val exceptionParser: ExceptionParser,
) : ErrorViewModel() {


    /**
     * Holds null when the response has no number or the lookup failed.
     */
    val supportPhoneNumber = MutableLiveData<String?>()
    val ticketResult = MutableLiveData<CreateTicketModel?>()

    fun createTicket(
        subject: String,
        message: String,
        location: GeoPoint,
        ticketCount: Int?,
    ) {
        launchInScope(coroutineDispatchers.io) {
            try {
                // Splits the location into latitude and longitude; `ticketCount` is passed through
                // even when null.
                val ticket = createTicketUseCase(
                        CreateTicketUseCase.Params.create(
                                subject, message,
                                location.latitude, location.longitude, ticketCount
                        )
                )
                withContext(Dispatchers.Main) {
                    // The result is left untouched when the response carries no error flag
                    ticket.error?.let { error ->
                        if (!error && ticket.code == "200") {
                            // Success requires both a false error flag and code "200"; for
                            // example, error false with code "500" sets null.
                            ticketResult.value = ticket.toCreateTicketModel()
                        } else {
                            ticketResult.value = null
                        }
                    }
                    // Checked separately from the result branch, so even a successful ticket posts
                    // its message when `showMessage` is true, and code "10" always posts.
                    if (ticket.showMessage == true || ticket.code == "10") {
                        postError(ticket.code, ticket.message)
                    }
                }

            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    ticketResult.value = null
                    // The exception carries no response code, so an empty code is posted.
                    postError("", exception.message)
                    exceptionParser.parse(exception)
                }
            }
        }
    }


    fun getSupportNumber(latitude: Double, longitude: Double) {
        launchInScope(coroutineDispatchers.io) {
            try {
                val support = supportNumberUseCase(GetSupportNumberUseCase.Inputs.create(latitude, longitude))

                withContext(Dispatchers.Main) {
                    // Null if `data`, `support` or `phoneNumber` is missing.
                    supportPhoneNumber.value = support.data?.support?.phoneNumber
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    supportPhoneNumber.value = null
                    exceptionParser.parse(ex)
                }
            }
        }
    }
}
