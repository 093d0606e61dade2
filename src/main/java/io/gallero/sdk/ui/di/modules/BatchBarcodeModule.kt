/*
 * Builds the batch barcode list ViewModel, optionally with a caller-chosen
 * FormattedBarcodeDataMapper. The module stores only the mapper's class.
 * provideFormattedBarcodeDataMapper turns that class into an instance by reflection. The nullable
 * result is what provideBatchBarcodeListViewModel receives, together with the scanning session and
 * dispatchers.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.exceptions.barcode.BatchBarcodesConfigurationException
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel

class BatchBarcodeModule(private val formattedBarcodeDataMapperClass : Class<out FormattedBarcodeDataMapper>?) {

    /**
     * dataMapper may be null and is passed through as is.
     */
    @ViewModelKey(BatchBarcodeListViewModel::class)
    @PerFragment
    fun provideBatchBarcodeListViewModel(
        dataMapper: FormattedBarcodeDataMapper?,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider)
    }

    /**
     * With a null class, the safe calls yield null and the ViewModel gets no mapper. Otherwise the
     * no-argument declared constructor is invoked. If that constructor is missing (for example, an
     * inner class whose constructor takes the outer instance), NoSuchMethodException is rethrown
     * as BatchBarcodesConfigurationException. Other reflection exceptions are not caught here and
     * propagate unchanged.
     */
    @PerFragment
    internal fun provideFormattedBarcodeDataMapper() : FormattedBarcodeDataMapper? {
        return try {
            formattedBarcodeDataMapperClass?.getDeclaredConstructor()?.newInstance()
        } catch (e: NoSuchMethodException) {
            throw BatchBarcodesConfigurationException("Cannot instantiate callback: make sure that class implementing io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper is static (java) or non-inner (Kotlin), has default (empty) constructor and does not touch members of enclosing method or class. See example: https://docs.example/sdk-example-android/MainActivity.kt")
        }
    }
}
