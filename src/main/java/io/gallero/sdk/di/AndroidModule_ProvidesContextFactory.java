package io.gallero.sdk.di;

import android.content.Context;

import javax.inject.Provider;

import l6.e_2;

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
   * Asks the module again on every call. The value passes through e_2.e and must be a Context, or
   * the cast throws.
   */
  public static Context providesContext(AndroidModule instance) {
    return (Context) e_2.e(instance.providesContext());
  }
}
