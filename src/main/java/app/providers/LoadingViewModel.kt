/*
 * Base ViewModel holding a LiveData loading flag and a CompositeDisposable whose subscriptions are
 * all disposed in onCleared.
 */
package app.providers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class LoadingViewModel : ViewModel() {
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val disposables: CompositeDisposable

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    fun setLoading(loading: Boolean) {
        this.loading.setValue(loading)
    }

    public override fun onCleared() {
        super.onCleared()
        // clear disposes every added subscription but leaves the composite usable for later adds.
        disposables.clear()
    }

    init {
        disposables = CompositeDisposable()
        // Gives observers an initial false value instead of none.
        setLoading(false)
    }
}
