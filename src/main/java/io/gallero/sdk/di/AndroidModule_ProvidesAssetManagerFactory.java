package io.gallero.sdk.di;

import android.content.res.AssetManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesAssetManagerFactory implements Provider<AssetManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesAssetManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return providesAssetManager(module);
  }

  public static AndroidModule_ProvidesAssetManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesAssetManagerFactory(module);
  }

  /**
   * Asks the module again on every call. The value passes through Preconditions.checkNotNullFromProvides and must be an
   * AssetManager, or the cast throws.
   */
  public static AssetManager providesAssetManager(AndroidModule instance) {
    return (AssetManager) Preconditions.checkNotNullFromProvides(instance.providesAssetManager());
  }
}
