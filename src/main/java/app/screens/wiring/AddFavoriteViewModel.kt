/*
 * Exposes reverse-geocoding and favourite create and update calls to a screen through three
 * LiveData fields. Each public call starts a coroutine on the io dispatcher via launchInScope and
 * runs one use case. It then switches to Dispatchers.Main, so LiveData values are set directly and
 * postError from ErrorViewModel runs on the main thread. Successful results go to the matching
 * LiveData, server messages go through postError, and thrown exceptions go to exceptionParser.
 * Create and update handle results the same way but write to separate LiveData, so observers can
 * tell them apart.
 */
package app.screens.wiring

import androidx.lifecycle.MutableLiveData
import app.favourite.model.FavouriteModel
import app.mapper.toGetAddressModel
import app.model.GetAddressModel
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.mapper2.toFavouritesModel
import app.transport.usecase.AddFavouriteUseCase
import app.transport.usecase.CreateFavouriteUseCase
import app.transport.usecase.GetAddressUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddFavoriteViewModel constructor(
        private val coroutineDispatchers: CoroutineDispatchers,
        private val getAddressUseCase: GetAddressUseCase,
        private val addFavouriteUseCase: CreateFavouriteUseCase,
        private val updateFavouriteUseCase: AddFavouriteUseCase,
        private val exceptionParser: ExceptionParser
) : ErrorViewModel() {


    /**
     * Set only after a call succeeds; a failed call leaves the previous value in place.
     */
    val addressLiveData = MutableLiveData<GetAddressModel>()
    /**
     * Receives a Result on success and null when the call throws; a non-success response leaves it
     * unchanged.
     */
    val addResultLiveData = MutableLiveData<Result>()
    val updateResultLiveData = MutableLiveData<Result>()

    fun getAddress(lattitude: Double, longitude: Double, lang: String) {
        launchInScope(coroutineDispatchers.io) {
            try {
                // Runs on the io dispatcher; any exception from the use case or from the mapping
                // below is caught and handed to exceptionParser.
                val address = getAddressUseCase.invoke(GetAddressUseCase.Params.create(lattitude, longitude, lang))

                withContext(Dispatchers.Main) {


                    // code "10" is always reported, even when showMessage is not set
                    if (address.showMessage == true || address.code == "10") {
                        this@AddFavoriteViewModel.postError(address.code, address.message)
                    }
                    // The address is published even when an error was posted just above, so
                    // observers may see both.
                    addressLiveData.value = address.toGetAddressModel()

                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    exceptionParser.parse(e)
                }
            }
        }

    }


    private fun newFavouriteInTransportationServer(name: String, lat: Double, long: Double, icon: String) {
        launchInScope(coroutineDispatchers.io) {
            try {

                val favourites = addFavouriteUseCase.invoke(CreateFavouriteUseCase.Params.create(name, lat, long, icon))
                withContext(Dispatchers.Main) {
                    // error?.equals(false) == true treats a null error as failure, so a response
                    // with error = null and code "200" sets no result.
                    if (favourites.error?.equals(false) == true && favourites.code == "200") {
                        // Result copies message and error from the response and takes the
                        // favourite from the mapped model.
                        addResultLiveData.value = Result(favourites.message, favourites.toFavouritesModel().favourite, favourites.error)
                    }
                    // This check runs regardless of the success check, so a "200" response with
                    // showMessage true both sets the result and posts an error.
                    if (favourites.showMessage == true || favourites.code == "10") {
                        this@AddFavoriteViewModel.postError(favourites.code, favourites.message)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Null tells observers the call failed; assigning value is allowed here
                    // because this block runs on Main.
                    addResultLiveData.value = null
                    exceptionParser.parse(e)
                }
            }
        }
    }

    fun onFloatReceived(float: Float?) {


    }

    fun addFavourite(name: String, lat: Double, long: Double, icon: String) {
        newFavouriteInTransportationServer(name, lat, long, icon)
    }

    fun updateFavourite(id: Int, name: String, lat: Double, long: Double, icon: String) {
        updateFavouriteInTransportationServer(id, name, lat, long, icon)
    }

    private fun updateFavouriteInTransportationServer(id: Int, name: String, lat: Double, long: Double, icon: String) {
        launchInScope(coroutineDispatchers.io) {
            try {

                // Updates go through updateFavouriteUseCase, typed AddFavouriteUseCase, and
                // include the id; creation uses the CreateFavouriteUseCase instance instead.
                val favourites = updateFavouriteUseCase.invoke(AddFavouriteUseCase.Params.create(id, name, lat, long, icon))

                withContext(Dispatchers.Main) {
                    if (favourites.error?.equals(false) == true && favourites.code == "200") {
                        updateResultLiveData.value = Result(favourites.message, favourites.toFavouritesModel().favourite, favourites.error)
                    }
                    if (favourites.showMessage == true || favourites.code == "10") {
                        this@AddFavoriteViewModel.postError(favourites.code, favourites.message)
                    }

                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    updateResultLiveData.value = null
                    exceptionParser.parse(e)
                }
            }

        }
    }


    /**
     * error is passed through as the response sent it; on the success path it is always false.
     */
    data class Result(val message: String?, val favourite: FavouriteModel?, val error: Boolean?)
}
