package io.gallero.sdk.ui.view.mc;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets BaseMedicalCertificateRecognizerActivity's view model factory; the screen's generated component calls it after the base class's
 * injector.
 */
public final class BaseMedicalCertificateRecognizerActivity_MembersInjector {
  public static void injectFactory(BaseMedicalCertificateRecognizerActivity instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
