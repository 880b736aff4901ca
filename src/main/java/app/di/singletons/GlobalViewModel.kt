/*
 * Keeps a Global in MutableLiveData and hands out that mutable holder itself, so callers can
 * observe or set it.
 */
package app.di.singletons

import androidx.lifecycle.MutableLiveData
import app.transport.viewmodel.ErrorViewModel
import co.garriren.city.transportation.domain.model.Global

class GlobalViewModel() : ErrorViewModel() {

    private val globalData = MutableLiveData<Global>()

    fun getGlobalData() = globalData
}
