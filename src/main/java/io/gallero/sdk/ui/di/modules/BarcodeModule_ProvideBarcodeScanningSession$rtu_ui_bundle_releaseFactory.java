package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import j7.a_2;

import l6.e_2;

/**
 * Asks the module for a scanning session on each get call. Whether the same session comes back is
 * up to the module.
 */
public final class BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory implements a_2 {
  private final BarcodeModule module;

  public BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScanningSession get() {
    return provideBarcodeScanningSession$rtu_ui_bundle_release(module);
  }

  public static BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory(module);
  }

  /**
   * The module result passes through e_2.e before it is returned.
   */
  public static BarcodeScanningSession provideBarcodeScanningSession$rtu_ui_bundle_release(
      BarcodeModule instance) {
    return (BarcodeScanningSession) e_2.e(instance.provideBarcodeScanningSession$rtu_ui_bundle_release());
  }
}
