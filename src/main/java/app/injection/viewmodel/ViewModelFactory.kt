/*
 * Builds view models from an injected map of class-to-Provider entries, resolving the requested
 * class by exact key first and then by scanning the map. Each create call invokes Provider.get, so
 * whether an instance is shared depends on the provider.
 */
package app.injection.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

import java.util.NoSuchElementException

class ViewModelFactory(private val viewModelProviders : @JvmSuppressWildcards Map<Class<out ViewModel>,  Provider<ViewModel>>): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = viewModelProviders[modelClass]
        if (creator == null) {
            // fall back to the first provider registered for a supertype
            for ((key, value) in viewModelProviders) {
                // Matches the first key whose class is modelClass or a subtype of it, in the map's
                // iteration order.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        // A class with no match fails here rather than returning null.
        if (creator == null) throw NoSuchElementException("Collection contains no element matching the predicate.")
        // The cast is unchecked and relies on each provider producing an instance of its key's
        // class.
        return creator.get() as T
    }
}
