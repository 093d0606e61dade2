package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

@PerFragment
internal interface BarcodeCameraComponent {

    fun inject(activity: BarcodeScannerActivity)

}
