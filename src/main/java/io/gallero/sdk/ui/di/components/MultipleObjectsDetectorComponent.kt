/*
 * Declares, under PerFragment scope, one injection entry point that takes a
 * MultipleObjectsDetectorFragment rather than an activity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorFragment

@PerFragment
interface MultipleObjectsDetectorComponent {

    fun inject(fragment: MultipleObjectsDetectorFragment)

}
