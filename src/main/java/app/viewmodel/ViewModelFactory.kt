/*
 * Builds ViewModels from an injected provider map, using the exact class's provider or else the
 * first entry whose key is a subtype, and throws if none matches.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
    private val viewModelProviders: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = viewModelProviders[modelClass] ?: viewModelProviders.entries.first {
            modelClass.isAssignableFrom(it.key)
        }.value

        return creator.get() as T
    }
}
