package io.gallero.sdk.ui.view.multiple_objects;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets BaseMultipleObjectsDetectorFragment's view model factory; the screen's generated component calls it after the base class's
 * injector.
 */
public final class BaseMultipleObjectsDetectorFragment_MembersInjector {
  public static void injectFactory(BaseMultipleObjectsDetectorFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
