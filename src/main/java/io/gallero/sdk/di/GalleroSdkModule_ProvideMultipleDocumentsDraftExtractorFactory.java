/*
 * Builds a MultipleDocumentsDraftExtractor by reading SharedPreferences from an injected Provider
 * and passing it to GalleroSdkModule.provideMultipleDocumentsDraftExtractor. The instance get()
 * path and the static helper both end in the same module call.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory implements Provider {
  /**
   * Module that builds each result; it is kept for the factory's lifetime and passed to the static
   * helper on every get().
   */
  private final GalleroSdkModule module;

  private final Provider preferencesProvider;

  public GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory(GalleroSdkModule module,
      Provider preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MultipleDocumentsDraftExtractor get() {
    // Preferences are fetched again on each call and the module is asked again, so this factory
    // caches nothing; the cast is needed because the raw Provider returns Object.
    return provideMultipleDocumentsDraftExtractor(module, (SharedPreferences) preferencesProvider.get());
  }

  public static GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory create(
      GalleroSdkModule module, Provider preferencesProvider) {
    return new GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory(module, preferencesProvider);
  }

  public static MultipleDocumentsDraftExtractor provideMultipleDocumentsDraftExtractor(
      GalleroSdkModule instance, SharedPreferences preferences) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before the cast to the declared
    // return type.
    return (MultipleDocumentsDraftExtractor) Preconditions.checkNotNullFromProvides(instance.provideMultipleDocumentsDraftExtractor(preferences));
  }
}
