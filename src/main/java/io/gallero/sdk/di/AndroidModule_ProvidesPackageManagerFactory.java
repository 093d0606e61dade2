package io.gallero.sdk.di;

import android.content.pm.PackageManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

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
   * Asks the module again on every call. The value passes through Preconditions.checkNotNullFromProvides and must be a
   * PackageManager, or the cast throws.
   */
  public static PackageManager providesPackageManager(AndroidModule instance) {
    return (PackageManager) Preconditions.checkNotNullFromProvides(instance.providesPackageManager());
  }
}
