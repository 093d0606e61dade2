/*
 * Turns the map filled by the @IntoMap ViewModel providers into a ViewModelFactory, which looks up
 * the requested class first by exact key, then by subclass.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.di.PerFragment
import javax.inject.Provider

@Module
class ViewModelFactoryModule {

    @PerFragment
    @Provides
    fun bindViewModelFactory(
        providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
    ): ViewModelProvider.Factory = ViewModelFactory(providers)

}
