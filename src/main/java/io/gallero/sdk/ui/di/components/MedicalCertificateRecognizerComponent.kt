/*
 * Declares, under PerFragment scope, a single injection entry point that takes a
 * MedicalCertificateRecognizerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity

@PerFragment
interface MedicalCertificateRecognizerComponent {

    fun inject(activity: MedicalCertificateRecognizerActivity)

}
