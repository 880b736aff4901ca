package app.providers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cy.a_2
import cy.b_2

open class LoadingViewModel : ViewModel() {
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val disposables: a_2

    fun addDisposable(d: b_2) {
        disposables.b(d)
    }

    fun setLoading(loading: Boolean) {
        this.loading.o(loading)
    }

    public override fun onCleared() {
        super.onCleared()
        disposables.d()
    }

    init {
        disposables = a_2()
        // Every instance starts not loading; loading is already set because it is declared above
        // this block.
        setLoading(false)
    }
}
