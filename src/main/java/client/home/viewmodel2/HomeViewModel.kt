package client.home.viewmodel2

import android.os.CountDownTimer
import androidx.lifecycle.x_2
import app.dialogs.TaskTracker
import app.factory.presenter.WaitResult
import app.mapper.toDiscountCodeModel
import app.mapper.toNewRequestModel
import app.mapper.toSearchAddressModel
import basemapper.toTaskTripModel
import app.model.SearchAddressModel
import co.garriren.city.transportation.domain.model.DiscountCode
import co.garriren.city.transportation.domain.model.NewRequest
import co.garriren.city.transportation.domain.model.SearchAddress
import co.garriren.city.transportation.domain.model.SendLocation

class HomeViewModel {
    class ServiceTypesFailureHandler (private val viewModel: HomeViewModel, val
    exception: Exception) {
        suspend operator fun invoke(): String {

            // The "Api_Service_Detail" task is removed before the exception is parsed.
            TaskTracker.getInstance().removeTask("Api_Service_Detail");
            return viewModel.getExceptionParser().parse(exception)
        }
    }

    class SearchAddressResult (val liveData:x_2<SearchAddressModel>, val searchAddress:
    SearchAddress, private val viewModel: HomeViewModel
    ) {
        suspend operator fun invoke(): Any {

            liveData.a(searchAddress.toSearchAddressModel())

            // The message appears when showMessage is true or the code is "10", even if
            // showMessage is false or null. It runs after the address is handed to liveData.
            if (searchAddress.showMessage == true|| searchAddress.code == "10")
                viewModel.showApiMessage(searchAddress.code,searchAddress.message)
            return Unit
        }
    }

    class DiscountCodeSuccess (val code: DiscountCode, private val viewModel: HomeViewModel
    ) {
        suspend operator fun invoke() {
            val model = code.toDiscountCodeModel()
            // The discount is null when data is null.
            viewModel.setDiscountOffer(model.data?.discount)
            viewModel.discountCodeResult.o(model)
        }
    }

    class DiscountCodeFailure (private val viewModel: HomeViewModel,val
    exception: Exception) {
        suspend operator fun invoke():String {
            // A failure clears the result with null before the parsed text is returned.
            viewModel.discountCodeResult.o(null)
            return viewModel.getExceptionParser().parse(exception)
        }
    }

    class SendLocationResult(val sendLocation: SendLocation, private val viewModel: HomeViewModel
    ) {
        suspend operator fun invoke() {
            if (sendLocation.error != null)
            {
                // The flag is known non-null here. Drivers and the trip are updated only for error
                // false with code "200".
                if (!sendLocation.error!! && sendLocation.code =="200"){

                    viewModel.setDrivers(sendLocation.data?.drivers)
                    // Runs after setDrivers so the refresh sees the new driver list.
                    viewModel.refreshDriverPositionsOf()
                    viewModel.taskTrip.o(sendLocation.data?.task?.toTaskTripModel())

                }
            }
            if (sendLocation.showMessage == true|| sendLocation.code == "10")
                viewModel.showApiMessage(sendLocation.code,sendLocation.message)
            return
        }
    }

    class SendLocationFailure (private val viewModel: HomeViewModel,val
    exception: Exception) {
        suspend operator fun invoke():String {
            return viewModel.getExceptionParser().parse(exception)
        }
    }

    class NewRequestResult(val request: NewRequest, private val viewModel: HomeViewModel ) {
        suspend operator fun invoke() {
            if (request.error != null)
            {
                val response = request.error!!
                if (response){
                    // A true error flag produces a WaitResult whatever the code, while false needs
                    // code "200". A null flag produces no WaitResult at all.
                    viewModel.priceLiveData.o(WaitResult("", taskTripModel = request.data?.task?.toTaskTripModel(), newRequestModel = request.toNewRequestModel(), response))
                }else if (!response && request.code =="200"){
                    viewModel.priceLiveData.o(WaitResult("", taskTripModel = request.data?.task?.toTaskTripModel(), newRequestModel = request.toNewRequestModel(), response))
                }
            }
            if (request.showMessage == true|| request.code == "10")
                viewModel.showApiMessage(request.code,request.message)
            return
        }
    }

    class NewRequestFailure (private val viewModel: HomeViewModel, val exception: Exception)
    {
        suspend operator fun invoke()
        {
            viewModel.getExceptionParser().parse(exception)
            // The message is exception.message, which may be null. isError is set to true.
            viewModel.priceLiveData.o(WaitResult(message = exception.message, taskTripModel = null, newRequestModel = null, isError = true))
        }
    }

    class CountdownTimer (millisInFuture: Long , private val viewModel: HomeViewModel):
        CountDownTimer(millisInFuture, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division reports whole seconds left, so 2500 ms shows as 2.
            viewModel.reservedTime.o(millisUntilFinished/1000)
        }

        override fun onFinish() {
            viewModel.resetTripOf()
        }

    }

}
