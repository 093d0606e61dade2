package io.gallero.sdk.di;

import android.app.DownloadManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesDownloadManagerFactory implements Provider<DownloadManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesDownloadManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public DownloadManager get() {
    return providesDownloadManager(module);
  }

  public static AndroidModule_ProvidesDownloadManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesDownloadManagerFactory(module);
  }

  /**
   * Asks the module again on every call. The value passes through Preconditions.checkNotNullFromProvides and must be a
   * DownloadManager, or the cast throws.
   */
  public static DownloadManager providesDownloadManager(AndroidModule instance) {
    return (DownloadManager) Preconditions.checkNotNullFromProvides(instance.providesDownloadManager());
  }
}
