/*
 * Resolves a latitude and longitude into an address. loadAddress runs GetAddressUseCase on the io
 * dispatcher and publishes the mapped model to addressLiveData on the main thread. Failures go to
 * exceptionParser on the main thread instead of updating addressLiveData.
 */
package app.map.viewmodel

import androidx.lifecycle.MutableLiveData
import app.mapper.toGetAddressModel
import app.model.GetAddressModel
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.GetAddressUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MapViewModel(private val coroutineDispatchers: CoroutineDispatchers, private val getAddressUseCase: GetAddressUseCase, private val exceptionParser: ExceptionParser) : ErrorViewModel() {

    var addressLiveData = MutableLiveData<GetAddressModel>()

    fun loadAddress(latitude: Double, longitude: Double, lang: String) {
        // A failed lookup leaves addressLiveData holding its previous value.
        launchInScope(coroutineDispatchers.io){
            try {
                val getAddress = getAddressUseCase.invoke(GetAddressUseCase.Params.create(latitude,longitude, lang))
                withContext(Dispatchers.Main){
                    addressLiveData.value = getAddress.toGetAddressModel()
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    // Parsing happens on the main thread so that any UI error state it drives is
                    // updated there.
                    exceptionParser.parse(ex)
                }
            }
        }
    }


    fun onZoomChanged(zoomLevel: Float?){
    }



}
