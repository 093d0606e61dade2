/*
 * Fills the injectable fields of a BaseCroppingActivity from three providers, implementing
 * dagger's MembersInjector. One injectMembers call pulls one value from each provider and writes
 * it straight into the activity. The camera settings go through the base-activity injector, and
 * the other two go through this class's static setters, which callers can also use to set one
 * field by hand.
 */
package io.gallero.sdk.ui.view.edit;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import io.gallero.sap.SapManager;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseCroppingActivity_MembersInjector implements MembersInjector<BaseCroppingActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<SapManager> sapManagerProvider;

  public BaseCroppingActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
                                              Provider<ViewModelProvider.Factory> factoryProvider, Provider<SapManager> sapManagerProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static MembersInjector<BaseCroppingActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider, Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<SapManager> sapManagerProvider) {
    return new BaseCroppingActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider, sapManagerProvider);
  }

  /**
   * Sets the base-class camera settings first, then the view-model factory, then the SapManager.
   * Each call asks every provider again, so injecting the same activity twice can replace all
   * three fields with new objects.
   */
  @Override
  public void injectMembers(BaseCroppingActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectSapManager(instance, sapManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the activity's factory field must stay non-private and
   * reachable from this package.
   */
  public static void injectFactory(BaseCroppingActivity instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  public static void injectSapManager(BaseCroppingActivity instance, SapManager sapManager) {
    instance.sapManager = sapManager;
  }
}
