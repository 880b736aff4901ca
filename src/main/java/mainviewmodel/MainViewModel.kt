/*
 * Runs the main screen's remote calls on the IO dispatcher and switches to the main thread before
 * writing LiveData or reporting errors. loadActiveTask fills `result`, loadProfile stores a
 * successful profile locally through saveProfile, and addRate keeps only successful responses.
 * updateLanguage works synchronously: it compares the stored setting with the requested language
 * and saves a new setting when they differ. Failures reach the UI through postError, parseError or
 * an error Result, depending on the method.
 */
package mainviewmodel

import androidx.lifecycle.MutableLiveData
import app.activetask.ActiveTaskModel
import app.provider3.CoroutineDispatchers
import app.provider3.ExceptionParser
import app.transport.usecase.GetActiveTaskUseCase
import app.transport.usecase.GetSettingUseCase
import app.transport.usecase.GlobalRouteUseCase
import app.transport.usecase.SetSettingUseCase
import app.transport.viewmodel.ErrorViewModel
import app.utils.launchInScope
import app.wiring.core.GetUserProfileUseCase
import app.wiring.core.SaveLocalProfileUseCase
import co.garriren.city.transportation.domain.model.Global
import co.garriren.city.transportation.domain.model.Profile
import co.garriren.city.transportation.domain.model.ProfileTable
import co.garriren.city.transportation.domain.model.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val activeTaskUseCase: GetActiveTaskUseCase,
    private val addRateUseCase: GlobalRouteUseCase,
    private val profileUseCase: GetUserProfileUseCase,
    private val saveProfileUseCase: SaveLocalProfileUseCase,
    private val setSettingUseCase: SetSettingUseCase,
    private val getSettingUseCase: GetSettingUseCase,
    private val exceptionParser: ExceptionParser
) : ErrorViewModel() {

    /**
     * Written with `.value` by updateLanguage, so that method must be called on the main thread.
     * It is true when a new setting is saved and false when the language is unchanged.
     */
    val loading2 = MutableLiveData<Boolean>()
    val result = MutableLiveData<Result>()
    /**
     * Only written when a response has error false and code "200".
     */
    private val addRateResponse = MutableLiveData<Global>()

    fun addRate(requestCode: Int, rate: Int) {
        launchInScope(coroutineDispatchers.io) {
            try {
                val response = addRateUseCase.invoke(
                    GlobalRouteUseCase.Inputs.create(
                        requestCode,
                        rate
                    )
                )
                withContext(Dispatchers.Main) {
                    // `== false` also rejects a null error flag, so such a response is dropped.
                    if (response.error == false && response.code == "200") {
                        addRateResponse.value = response
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // The parsed value is not kept, so a failure leaves addRateResponse unchanged.
                    exceptionParser.parse(e)
                }
            }
        }
    }

    fun updateLanguage(language: String) {
        val setting = getSettingUseCase.invoke(GetSettingUseCase.Params.create())
        if (setting?.lang != null) {
            // Example: stored "en" and requested "ar" gives true, and the saved setting keeps id,
            // isOffCall and userData. Requesting "en" gives false and nothing is saved.
            loading2.value = language != setting.lang
            if (loading2.value == true) {
                val newSetting = Setting(setting.id, setting.isOffCall, setting.userData, language)
                saveSetting(newSetting)
            }
        } else {
            loading2.value = true
            // With no stored language, a fresh setting is built with id 1, isOffCall false and
            // empty userData.
            val newSetting = Setting(1, false, "", language)
            saveSetting(newSetting)
        }
    }

    fun loadActiveTask(page: Int, size: Int) {
        launchInScope(coroutineDispatchers.io) {
            try {
                val response = activeTaskUseCase.invoke(
                    GetActiveTaskUseCase.Params.create(
                        page,
                        size
                    )
                )
                withContext(Dispatchers.Main) {
                    // A null error flag matches neither branch, so `result` keeps its old value.
                    if (response.error == true) {
                        result.value = Result(null, response.error, response.message)
                    }
                    if (response.error == false) {
                        // When error is false and data is null, the posted Result has a null
                        // activeTask but error false. Observers must read this as "no task", not
                        // as a failure.
                        val model = if (response.data != null)
                            ActiveTaskModel(
                                response.data!!.hasTask,
                                response.data!!.taskId,
                                response.data!!.status,
                                response.data!!.pin
                            )
                        else null

                        result.value = Result(model, false, null)
                    }

                    // This check runs whatever the error flag is. Code "10" reports an error even
                    // when showMessage is not true.
                    if (response.showMessage == true || response.code == "10")
                        postError(response.code, response.message)

                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Exceptions here become an error Result, while loadProfile reports them
                    // through postError instead.
                    result.value =
                        Result(null, true, exceptionParser.parse(e))
                }
            }
        }
    }


    fun loadProfile(lat: Double?, long: Double?, radios: Int) {
        launchInScope(coroutineDispatchers.io) {
            try {

                val response = profileUseCase.invoke(
                    GetUserProfileUseCase.GetUserProfileParams.create(
                        lat, long, radios
                    )
                )

                withContext(Dispatchers.Main) {
                    // A null response, or error false with a code other than "200", does nothing.
                    if (response?.error == false && response.code == "200") {
                        saveProfile(response.data?.profile)
                    } else if (response?.error == true) {
                        parseError(response.errorBody)
                    }

                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // The error code is null because no server response exists.
                    postError(null, exceptionParser.parse(e))
                }
            }
        }
    }


    /**
     * Copies six profile fields into a ProfileTable for local storage; a null profile is ignored.
     * From loadProfile this runs on the main thread.
     */
    fun saveProfile(profile: Profile?) {
        if (profile != null) {
            val profileTable = ProfileTable(
                profile.id,
                profile.name,
                profile.score,
                profile.avatar,
                profile.balance,
                profile.currency
            )
            val params = SaveLocalProfileUseCase.SaveProfileParams.create(profileTable)
            saveProfileUseCase.invoke(params)
        }
    }


    /**
     * Runs the store call on the caller's thread.
     */
    fun saveSetting(setting: Setting) {
        val params = SetSettingUseCase.Inputs.create(setting)
        setSettingUseCase.invoke(params)
    }

    /**
     * activeTask is null both on failure and when there is no task data; the error flag tells the
     * two apart.
     */
    data class Result(
        val activeTask: ActiveTaskModel?,
        val error: Boolean?,
        val message: String?
    )
}
