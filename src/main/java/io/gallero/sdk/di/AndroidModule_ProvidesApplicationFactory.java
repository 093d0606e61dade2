package io.gallero.sdk.di;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesApplicationFactory implements Provider<Application> {
  private final AndroidModule module;

  public AndroidModule_ProvidesApplicationFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providesApplication(module);
  }

  public static AndroidModule_ProvidesApplicationFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesApplicationFactory(module);
  }

  /**
   * Asks the module again on every call. The value passes through Preconditions.checkNotNullFromProvides and must be an
   * Application, or the cast throws.
   */
  public static Application providesApplication(AndroidModule instance) {
    return (Application) Preconditions.checkNotNullFromProvides(instance.providesApplication());
  }
}
