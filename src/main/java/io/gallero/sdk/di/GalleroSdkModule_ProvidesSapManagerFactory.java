/*
 * Creates the SapManager from the Android Application: get() fetches the Application from its
 * provider and hands it to the module's providesSapManager method, with Dagger's null check on the
 * result.
 */
package io.gallero.sdk.di;

import android.app.Application;

import io.gallero.sap.SapManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesSapManagerFactory implements Provider<SapManager> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  public GalleroSdkModule_ProvidesSapManagerFactory(GalleroSdkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapManager get() {
    // The Application is requested on every call, and nothing is stored here, so whether the same
    // SapManager is reused depends on the module method.
    return providesSapManager(module, applicationProvider.get());
  }

  public static GalleroSdkModule_ProvidesSapManagerFactory create(GalleroSdkModule module,
      Provider<Application> applicationProvider) {
    return new GalleroSdkModule_ProvidesSapManagerFactory(module, applicationProvider);
  }

  public static SapManager providesSapManager(GalleroSdkModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesSapManager(application));
  }
}
