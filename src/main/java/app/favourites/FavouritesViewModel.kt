/*
 * Exposes two LiveData holders to a screen: the list of saved favourites and the result of the
 * latest delete call. Each public action starts work on the IO dispatcher through launchInScope
 * and calls its use case. It then switches to the main thread to publish the mapped result. If the
 * call throws, it publishes null and passes the exception to the parser instead.
 */
package app.favourites

import androidx.lifecycle.MutableLiveData
import app.favourite.model.FavouriteModel
import app.favourite.model.FavouritesModel
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.mapper2.toFavouriteModel
import app.transport.mapper2.toFavouritesModel
import app.transport.usecase.GetFavouritesUseCase
import app.transport.usecase.SaveFavouriteUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope
import favourites.mapper.toFavourite
import co.garriren.city.transportation.domain.model.Favourite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavouritesViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val favouritesUseCase: GetFavouritesUseCase,
    private val deleteFavouriteUseCase: SaveFavouriteUseCase,
    private val exceptionParser: ExceptionParser
) : ErrorViewModel() {

    /**
     * Null means either the last load threw or the use case returned no list.
     */
    private val favouritesLiveData = MutableLiveData<List<FavouriteModel>?>()
    /**
     * Holds the mapped response of the latest delete call, or null after a thrown exception.
     */
    private val deleteState = MutableLiveData<FavouritesModel?>()

    fun getDeleteState(): MutableLiveData<FavouritesModel?> {
        return deleteState
    }

    fun getFavouritesState(): MutableLiveData<List<FavouriteModel>?> {
        return favouritesLiveData
    }

    /**
     * Rebuilds a domain Favourite from the model's six fields in constructor order, then sends it
     * to the injected SaveFavouriteUseCase.
     */
    fun deleteFavourite(favoriteModel: FavouriteModel) {
        launchInScope(coroutineDispatchers.io) {
            try {
                val favouritesResponse =
                    deleteFavouriteUseCase.invoke(
                        SaveFavouriteUseCase.Params.create(
                            Favourite(
                                favoriteModel.id,
                                favoriteModel.title,
                                favoriteModel.lat,
                                favoriteModel.lng,
                                favoriteModel.image,
                                favoriteModel.address
                            )
                        )
                    )
                // LiveData.value may only be set on the main thread, so publishing leaves the IO
                // dispatcher here.
                withContext(Dispatchers.Main) {
                    deleteState.value = favouritesResponse.toFavouritesModel()
                    // An error is posted only when showMessage is exactly true or the code equals
                    // the string "10". A null showMessage counts as false. The state is published
                    // first in either case.
                    if(favouritesResponse.showMessage == true || favouritesResponse.code == "10")
                        postError(
                            favouritesResponse.code,
                            favouritesResponse.message
                        )
                }
            } catch (ex: Exception) {
                // A thrown failure publishes null, so observers do not keep a result from an
                // earlier delete.
                withContext(Dispatchers.Main) {
                    deleteState.value = null
                    exceptionParser.parse(ex)
                }
            }
        }
    }

    fun getFavourites() {
        launchInScope(coroutineDispatchers.io) {
            try {
                val favouritesResponse =
                    favouritesUseCase.invoke(GetFavouritesUseCase.Params.create())
                withContext(Dispatchers.Main) {
                    // A null response becomes a null list. Otherwise each item is mapped to a
                    // domain Favourite and then to a FavouriteModel, keeping the original order.
                    favouritesLiveData.value = favouritesResponse?.map {
                        it.toFavourite().toFavouriteModel()
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    favouritesLiveData.value = null
                    exceptionParser.parse(ex)
                }
            }
        }
    }
}
