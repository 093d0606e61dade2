/*
 * Declares, under PerFragment scope, one injection entry point for CheckRecognizerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity

@PerFragment
interface CheckRecognizerComponent {

    fun inject(activity: CheckRecognizerActivity)

}
