/*
 * Wraps BatchBarcodeModule's mapper method as a Provider, asking the module on each get.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;

import javax.inject.Provider;

public final class BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory implements Provider {
  private final BatchBarcodeModule module;

  public BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(
      BatchBarcodeModule module) {
    this.module = module;
  }

  @Override
  public FormattedBarcodeDataMapper get() {
    // Delegates to the static method, so both paths return the same thing.
    return provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(module);
  }

  public static BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory create(
      BatchBarcodeModule module) {
    return new BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(module);
  }

  public static FormattedBarcodeDataMapper provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(
      BatchBarcodeModule instance) {
    // The module's result is returned as is. Unlike the sibling factories, there is no
    // Preconditions check, so a null value reaches the caller.
    return instance.provideFormattedBarcodeDataMapper$rtu_ui_bundle_release();
  }
}
