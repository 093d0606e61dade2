/*
 * Fills the injected fields of a BaseLicensePlateScannerActivity under Dagger's MembersInjector
 * contract. injectMembers first sets the camera UI settings through the base activity's injector,
 * then sets the ViewModelProvider.Factory through injectFactory, taking each value from its
 * provider at the time of the call.
 */
package io.gallero.sdk.ui.view.licenseplate;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseLicensePlateScannerActivity_MembersInjector
    implements MembersInjector<BaseLicensePlateScannerActivity> {
  private final Provider cameraUiSettingsProvider;

  private final Provider factoryProvider;

  public BaseLicensePlateScannerActivity_MembersInjector(
      Provider cameraUiSettingsProvider, Provider factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseLicensePlateScannerActivity> create(
      Provider cameraUiSettingsProvider, Provider factoryProvider) {
    return new BaseLicensePlateScannerActivity_MembersInjector(
        cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseLicensePlateScannerActivity instance) {
    // Base-class members are injected before this class's own field, so the inherited settings are
    // already in place when the factory is assigned.
    NFBaseActivity_MembersInjector
        .injectCameraUiSettings(instance, (CameraUiSettings) cameraUiSettingsProvider.get());
    injectFactory(instance, (ViewModelProvider.Factory) factoryProvider.get());
  }

  public static void injectFactory(
      BaseLicensePlateScannerActivity instance, ViewModelProvider.Factory factory) {
    // Direct field assignment needs the factory field to be visible within this package, and a
    // null factory is stored as is.
    instance.factory = factory;
  }
}
