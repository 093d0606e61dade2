package io.gallero.sdk.di;

import android.app.ActivityManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesActivityManagerFactory implements Provider<ActivityManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesActivityManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public ActivityManager get() {
    return providesActivityManager(module);
  }

  public static AndroidModule_ProvidesActivityManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesActivityManagerFactory(module);
  }

  /**
   * Asks the module again on every call. The value passes through Preconditions.checkNotNullFromProvides and must be an
   * ActivityManager, or the cast throws.
   */
  public static ActivityManager providesActivityManager(AndroidModule instance) {
    return (ActivityManager) Preconditions.checkNotNullFromProvides(instance.providesActivityManager());
  }
}
