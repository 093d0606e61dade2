package io.gallero.sdk.di;

import android.content.pm.PackageManager;

import javax.inject.Provider;

import l6.e_2;

public final class AndroidModule_ProvidesPackageManagerFactory implements Provider<PackageManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesPackageManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PackageManager get() {
    return providesPackageManager(module);
  }

  public static AndroidModule_ProvidesPackageManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesPackageManagerFactory(module);
  }

  /**
   * Asks the module again on every call. The value passes through e_2.e and must be a
   * PackageManager, or the cast throws.
   */
  public static PackageManager providesPackageManager(AndroidModule instance) {
    return (PackageManager) e_2.e(instance.providesPackageManager());
  }
}
