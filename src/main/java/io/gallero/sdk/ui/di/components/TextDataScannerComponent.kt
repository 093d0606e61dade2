package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity

/**
 * Injects the text data scanner screen; DaggerTextDataScannerComponent implements it.
 */
interface TextDataScannerComponent {
    fun inject(textDataScannerActivity: TextDataScannerActivity)
}
