/*
 * Declares, under PerFragment scope, one injection entry point for DocumentScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity

@PerFragment
interface DocumentScannerComponent {

    fun inject(activity: DocumentScannerActivity)

}
