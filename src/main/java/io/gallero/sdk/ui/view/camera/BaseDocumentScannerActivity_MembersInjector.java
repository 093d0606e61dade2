/*
 * Injects a BaseDocumentScannerActivity with camera UI settings and a ViewModelProvider.Factory
 * for Dagger. create stores one provider for each value. injectMembers pulls from both providers
 * on every call and writes the two fields: the settings through the shared NFBaseActivity helper
 * and the factory through injectFactory.
 */
package io.gallero.sdk.ui.view.camera;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseDocumentScannerActivity_MembersInjector implements MembersInjector<BaseDocumentScannerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseDocumentScannerActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseDocumentScannerActivity> create(Provider<CameraUiSettings> cameraUiSettingsProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseDocumentScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  /**
   * The settings field belongs to the NFBaseActivity side, so its helper is reused. The factory
   * lives on this activity type, so it needs its own setter.
   */
  @Override
  public void injectMembers(BaseDocumentScannerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Assigns whatever it is given, null included, straight into the activity's factory field.
   */
  public static void injectFactory(BaseDocumentScannerActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
