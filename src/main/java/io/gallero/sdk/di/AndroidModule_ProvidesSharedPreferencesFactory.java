package io.gallero.sdk.di;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesSharedPreferencesFactory implements Provider<SharedPreferences> {
  private final AndroidModule module;

  public AndroidModule_ProvidesSharedPreferencesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module);
  }

  public static AndroidModule_ProvidesSharedPreferencesFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesSharedPreferencesFactory(module);
  }

  /**
   * Asks the module again on every call. The value passes through Preconditions.checkNotNullFromProvides and must be a
   * SharedPreferences, or the cast throws.
   */
  public static SharedPreferences providesSharedPreferences(AndroidModule instance) {
    return (SharedPreferences) Preconditions.checkNotNullFromProvides(instance.providesSharedPreferences());
  }
}
