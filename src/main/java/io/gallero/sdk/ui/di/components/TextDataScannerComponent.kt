package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity

@PerFragment
interface TextDataScannerComponent {

    fun inject(activity: TextDataScannerActivity)

}
