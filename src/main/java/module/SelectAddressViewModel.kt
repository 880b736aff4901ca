/*
 * Looks up an address for a coordinate and loads the user's favourites and profile table for a
 * view layer. getAddress and getFavorites run their use cases on the io dispatcher through
 * launchInScope, then switch to Dispatchers.Main to deliver results, either to a caller-supplied
 * observer or to favoritesLiveData. Failures in both are handed to exceptionParser on the main
 * thread. loadProfile instead runs on the caller's thread and writes profileLiveData directly.
 */
package module

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import co.garriren.city.transportation.domain.model.GetAddress
import co.garriren.city.transportation.presentation.main.start.model.ProfileTableModel
import favourites.mapper.toFavourite
import app.favourite.model.FavouriteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper.toGetAddressModel
import app.mapper.toProfileTableModel
import app.model.GetAddressModel
import app.transport.mapper2.toFavouriteModel
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.GetAddressUseCase
import app.transport.usecase.FetchFavouritesUseCase
import app.transport.usecase.GetProfileTableUseCase
import app.utils.launchInScope
import app.transport.viewmodel.ErrorViewModel

class SelectAddressViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val getAddressUseCase: GetAddressUseCase,
    private val getProfileUseCase: GetProfileTableUseCase,
    private val getFavoritesUseCase: FetchFavouritesUseCase,
    private val exceptionParser: ExceptionParser
) : ErrorViewModel() {

    val profileLiveData = MutableLiveData<ProfileTableModel>()
    val favoritesLiveData = MutableLiveData<List<FavouriteModel>?>()

    /**
     * The result goes only to the passed observer and is not stored, so no later observer receives
     * it; on failure the observer is never called.
     */
    fun getAddress(observer: Observer<GetAddressModel>, latitude: Double, longitude: Double, lang: String) {
        launchInScope(this.coroutineDispatchers.io()) {
            try {
                val response: GetAddress = getAddressUseCase.invoke(GetAddressUseCase.Params.create(latitude, longitude, lang))
                withContext(Dispatchers.Main) {
                    observer.onChanged(response.toGetAddressModel())
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    exceptionParser.parse(e)
                }
            }
        }
    }

    fun getFavorites() {
        launchInScope(this.coroutineDispatchers.io()) {
            try {
                val response = getFavoritesUseCase.invoke(FetchFavouritesUseCase.Params.create())
                withContext(Dispatchers.Main) {
                    // A null response passes through the safe calls as null, the same value the
                    // error branch posts.
                    this@SelectAddressViewModel.favoritesLiveData.value =
                        response?.map { it.toFavourite() }?.map { it.toFavouriteModel() }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Setting null before parsing stops observers from keeping a stale list after
                    // a failed load.
                    this@SelectAddressViewModel.favoritesLiveData.value = null
                    exceptionParser.parse(e)
                }
            }
        }
    }

    fun loadProfile() {
        // Synchronous with no try: use-case exceptions reach the caller, and setting value
        // requires the main thread.
        this.profileLiveData.value = this.getProfileUseCase.invoke(GetProfileTableUseCase.Inputs.create()).toProfileTableModel()
    }

}
