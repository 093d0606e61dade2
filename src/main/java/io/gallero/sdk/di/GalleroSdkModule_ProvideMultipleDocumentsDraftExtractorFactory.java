package io.gallero.sdk.di;

import android.content.SharedPreferences;

import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import inject.InstanceProvider;

import checks.NullChecks;

/**
 * Supplies a MultipleDocumentsDraftExtractor by delegating to the module. Nothing is kept here, so
 * every get() asks the preferences provider and the module again.
 */
public final class GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory implements InstanceProvider {
  private final GalleroSdkModule module;

  private final InstanceProvider preferencesProvider;

  public GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory(GalleroSdkModule module,
      InstanceProvider preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MultipleDocumentsDraftExtractor get() {
    // The raw provider result is cast to SharedPreferences. A provider of another type still
    // compiles but fails here with ClassCastException, while a null passes the cast unchanged.
    return provideMultipleDocumentsDraftExtractor(module, (SharedPreferences) preferencesProvider.get());
  }

  public static GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory create(
      GalleroSdkModule module, InstanceProvider preferencesProvider) {
    return new GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory(module, preferencesProvider);
  }

  public static MultipleDocumentsDraftExtractor provideMultipleDocumentsDraftExtractor(
      GalleroSdkModule instance, SharedPreferences preferences) {
    // The module's result goes through NullChecks.requireNonNull before the cast to the declared
    // return type.
    return (MultipleDocumentsDraftExtractor) NullChecks.requireNonNull(instance.provideMultipleDocumentsDraftExtractor(preferences));
  }
}
