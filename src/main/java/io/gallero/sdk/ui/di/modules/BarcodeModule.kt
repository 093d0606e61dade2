/*
 * Supplies the barcode camera ViewModel for a fragment scope. It builds the ViewModel from the
 * detector, the two frame-saving use cases, the dispatchers and a BarcodeScanningSession. The
 * module holds no session of its own making: the caller passes one to the constructor, and
 * provideBarcodeScanningSession returns that same object.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase

class BarcodeModule(private val barcodeScanningSession: BarcodeScanningSession) {

    /**
     * The barcodeScanningSession parameter shadows the module property of the same name; the
     * ViewModel receives the parameter.
     */
    @ViewModelKey(BarcodeCameraViewModel::class)
    @PerFragment
    fun provideBarcodeCameraViewModel(
        detector: GalleroBarcodeDetector,
        saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
        saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return BarcodeCameraViewModel(
            detector,
            saveBarcodeTakenPictureUseCase,
            saveBarcodePreviewFrameUseCase,
            barcodeScanningSession,
            dispatchersProvider
        )
    }

    /**
     * Hands out the constructor-supplied session unchanged, so its lifetime is whatever the caller
     * gave the module.
     */
    @PerFragment
    internal fun provideBarcodeScanningSession() : BarcodeScanningSession {
        return barcodeScanningSession
    }
}
