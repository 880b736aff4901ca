/*
 * Base ViewModel exposing loading and error LiveData and owning a CompositeDisposable that is
 * released when the ViewModel is cleared. Subclasses report failures through postError or
 * parseError.
 */
package app.transport.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.BaseResponse
import app.model.ErrorModel
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable

open class ErrorViewModel: ViewModel() {
    val loading: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val error: MutableLiveData<ErrorModel?> = MutableLiveData<ErrorModel?>()
    val disposables: CompositeDisposable = CompositeDisposable()

    init {
        setLoading(false)
    }

    /**
     * Sets value directly, so callers must be on the main thread.
     */
    fun postError(code: String?, message: String?) {
        error.value = ErrorModel(code, message)

    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    /**
     * Reads a JSON error body as BaseResponse and posts its code and message. A null body, a null
     * parse result or malformed JSON posts nothing.
     */
    fun parseError(body: String?) {
        try {
            if (body != null) {
                val result: BaseResponse? =
                    Gson().fromJson<BaseResponse?>(body, BaseResponse::class.java)
                if (result != null) {
                    postError(result.code, result.message)
                }
            }
        } catch (_: Exception) {

        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        disposables.clear()
    }
}
