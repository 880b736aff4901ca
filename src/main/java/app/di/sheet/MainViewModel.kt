/*
 * Holds view-model state in six private MutableLiveData holders and inherits from ErrorViewModel.
 * Only coroutineDispatchers is declared as a property. The use cases and exceptionParser are plain
 * constructor parameters, so they can be read only while the object is being constructed.
 */
package app.di.sheet

import androidx.lifecycle.MutableLiveData
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.wiring.core.GetUserProfileUseCase
import app.wiring.core.SaveLocalProfileUseCase
import app.transport.usecase.GetServicesUseCase
import app.transport.usecase.GetSettingUseCase
import app.transport.usecase.GetStartUpInfoUseCase
import app.transport.usecase.GetSubscribeServiceUseCase
import app.transport.usecase.SetPositionUseCase
import app.transport.usecase.SetSettingUseCase
import app.transport.viewmodel.ErrorViewModel

class MainViewModel(
  private val coroutineDispatchers: CoroutineDispatchers,
  setPositionUseCase: SetPositionUseCase,
  profileUseCase: GetUserProfileUseCase,
  getServicesUseCase: GetServicesUseCase,
  startUpInfoUseCase: GetStartUpInfoUseCase,
  getSubscribeServicesUseCase: GetSubscribeServiceUseCase,
  setSettingUseCase: SetSettingUseCase,
  getSettingUseCase: GetSettingUseCase,
  saveProfileUseCase: SaveLocalProfileUseCase,
  exceptionParser: ExceptionParser
) : ErrorViewModel() {

  /**
   * Each holder is typed as Any, so an observer has to cast whatever value gets posted to it.
   */
  private val startupInfo = MutableLiveData<Any>()
  private val serviceInfo = MutableLiveData<Any>()
  private val subscribedServices = MutableLiveData<Any>()
  private val settings = MutableLiveData<Any>()
  private val setting = MutableLiveData<Any>()
  private val userInfo = MutableLiveData<Any>()
}
