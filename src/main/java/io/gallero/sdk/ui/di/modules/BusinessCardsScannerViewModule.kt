/*
 * Builds the business cards scanner ViewModel from MultipleObjectsDetector and
 * DetectSaveMultipleObjectsUseCase. Unlike the other ViewModel providers in this package, it
 * passes no IDispatchersProvider.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.ui.view.multiple_objects.BusinessCardsScannerViewModel
import multipleobjects.MultipleObjectsDetector

class BusinessCardsScannerViewModule {

    @ViewModelKey(BusinessCardsScannerViewModel::class)
    @PerFragment
    fun provideBusinessCardsScannerViewModel(
        multipleObjectsDetector: MultipleObjectsDetector,
        detectSaveMultipleObjectsUseCase: DetectSaveMultipleObjectsUseCase
    ): ViewModel {
        return BusinessCardsScannerViewModel(multipleObjectsDetector, detectSaveMultipleObjectsUseCase)
    }
}
