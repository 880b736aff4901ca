package app.providers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable as a_2
import io.reactivex.disposables.Disposable as b_2

open class LoadingViewModel : ViewModel() {
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val disposables: a_2

    fun addDisposable(d: b_2) {
        disposables.add(d)
    }

    fun setLoading(loading: Boolean) {
        this.loading.setValue(loading)
    }

    public override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    init {
        disposables = a_2()
        // Every instance starts not loading; loading is already set because it is declared above
        // this block.
        setLoading(false)
    }
}
