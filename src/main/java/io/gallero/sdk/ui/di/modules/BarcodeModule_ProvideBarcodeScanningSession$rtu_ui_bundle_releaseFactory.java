/*
 * Exposes BarcodeModule's internal scanning-session method as a Provider. Each get call asks the
 * module again, and nothing is stored here beyond the module reference.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory implements Provider {
  private final BarcodeModule module;

  public BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScanningSession get() {
    // Not cached, so whether sessions are shared depends on the module or on a scoping wrapper
    // around this provider.
    return provideBarcodeScanningSession$rtu_ui_bundle_release(module);
  }

  /**
   * Static factory used when wiring a graph; same as calling the constructor.
   */
  public static BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory(module);
  }

  /**
   * The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static BarcodeScanningSession provideBarcodeScanningSession$rtu_ui_bundle_release(
      BarcodeModule instance) {
    return (BarcodeScanningSession) Preconditions.checkNotNullFromProvides(instance.provideBarcodeScanningSession$rtu_ui_bundle_release());
  }
}
