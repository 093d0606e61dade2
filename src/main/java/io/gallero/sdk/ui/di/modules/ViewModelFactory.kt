package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * ViewModel provider factory to provide ViewModels
 * @param providers map of ViewModel classes to their providers
 */
class ViewModelFactory(private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The exact class match is tried before the subclass scan, so an exact registration always
        // wins.
        var viewModelProvider = providers[modelClass]
        if (viewModelProvider == null) {
            // Fall back to the first provider registered for a subclass of the requested class
            for ((key, value) in providers) {
                // When several registered classes are subclasses of the request, map iteration
                // order decides which provider is used.
                if (modelClass.isAssignableFrom(key)) {
                    viewModelProvider = value
                    break
                }
            }
        }
        if (viewModelProvider == null) {
            throw IllegalStateException("unknown model class $modelClass")
        } else {
            // The cast is unchecked. It holds only if each provider builds an instance of its key
            // class.
            return viewModelProvider.get() as T
        }
    }
}
