package io.gallero.sdk.ui.view.mrz;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets BaseMRZScannerActivity's view model factory; the screen's generated component calls it after the base class's
 * injector.
 */
public final class BaseMRZScannerActivity_MembersInjector {
  public static void injectFactory(BaseMRZScannerActivity instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
