/*
 * Hands out CameraUiSettings by calling the module's no-argument provideCameraUiSettings each time
 * get() runs; there are no other dependencies.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideCameraUiSettingsFactory implements Provider {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideCameraUiSettingsFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public CameraUiSettings get() {
    return provideCameraUiSettings(module);
  }

  public static GalleroSdkModule_ProvideCameraUiSettingsFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideCameraUiSettingsFactory(module);
  }

  /**
   * Wraps the module call in checkNotNullFromProvides, so a null settings object throws
   * NullPointerException rather than reaching the caller.
   */
  public static CameraUiSettings provideCameraUiSettings(GalleroSdkModule instance) {
    return (CameraUiSettings) Preconditions.checkNotNullFromProvides(instance.provideCameraUiSettings());
  }
}
