/*
 * Supplies PageStorageSettings by calling the storage module's providePageStorageSettings method,
 * which needs no inputs, and rejects a null result through Dagger's precondition check.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SdkStorageModule_ProvidePageStorageSettingsFactory implements Provider<PageStorageSettings> {
  private final SdkStorageModule module;

  public SdkStorageModule_ProvidePageStorageSettingsFactory(SdkStorageModule module) {
    this.module = module;
  }

  @Override
  public PageStorageSettings get() {
    // Nothing is cached, so each call returns whatever the module method returns at that moment.
    return providePageStorageSettings(module);
  }

  public static SdkStorageModule_ProvidePageStorageSettingsFactory create(SdkStorageModule module) {
    return new SdkStorageModule_ProvidePageStorageSettingsFactory(module);
  }

  public static PageStorageSettings providePageStorageSettings(SdkStorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePageStorageSettings());
  }
}
