/*
 * Returns a new DispatchersProvider, typed as IDispatchersProvider, each time its one method runs.
 */
package io.gallero.sdk.ui.di.modules

import io.gallero.sdk.ui.coroutines.DispatchersProvider
import io.gallero.sdk.ui.coroutines.IDispatchersProvider

class DispatchersModule {
    fun provideBarcodeCameraViewModel(): IDispatchersProvider = DispatchersProvider()
}
