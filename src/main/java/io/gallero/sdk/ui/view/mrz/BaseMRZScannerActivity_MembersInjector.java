package io.gallero.sdk.ui.view.mrz;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects the view model factory into an MRZ scanner activity.
 */
public final class BaseMRZScannerActivity_MembersInjector {

  private BaseMRZScannerActivity_MembersInjector() {}

  public static void injectFactory(BaseMRZScannerActivity instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
