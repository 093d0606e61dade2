/*
 * Declares one per-fragment-scoped entry point that injects dependencies into
 * FinderDocumentScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity

@PerFragment
internal interface FinderDocumentScannerComponent {

    fun inject(activity: FinderDocumentScannerActivity)

}
