package io.gallero.sdk.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesContextFactory implements Provider<Context> {
  private final AndroidModule module;

  public AndroidModule_ProvidesContextFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static AndroidModule_ProvidesContextFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesContextFactory(module);
  }

  /**
   * Asks the module again on every call. The value passes through Preconditions.checkNotNullFromProvides and must be a Context, or
   * the cast throws.
   */
  public static Context providesContext(AndroidModule instance) {
    return (Context) Preconditions.checkNotNullFromProvides(instance.providesContext());
  }
}
