package io.gallero.sdk.di;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import j7.a_2;

import l6.e_2;

/**
 * Needs no providers. The settings come only from the module, which is asked again on every get().
 */
public final class GalleroSdkModule_ProvideCameraUiSettingsFactory implements a_2 {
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
   * A null instance throws NullPointerException here.
   */
  public static CameraUiSettings provideCameraUiSettings(GalleroSdkModule instance) {
    return (CameraUiSettings) e_2.e(instance.provideCameraUiSettings());
  }
}
