/*
 * Declares, under PerFragment scope, a single injection entry point for
 * GenericDocumentRecognizerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity

@PerFragment
interface GenericDocumentComponent {

    fun inject(activity: GenericDocumentRecognizerActivity)

}
