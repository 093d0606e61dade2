package io.gallero.sdk.di;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesResourcesFactory implements Provider<Resources> {
  private final AndroidModule module;

  public AndroidModule_ProvidesResourcesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return providesResources(module);
  }

  public static AndroidModule_ProvidesResourcesFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesResourcesFactory(module);
  }

  /**
   * Asks the module again on every call. The value passes through Preconditions.checkNotNullFromProvides and must be Resources, or
   * the cast throws.
   */
  public static Resources providesResources(AndroidModule instance) {
    return (Resources) Preconditions.checkNotNullFromProvides(instance.providesResources());
  }
}
