/*
 * Supplies an MrzScanningSession by calling MrzModule with no other inputs, so get() depends only
 * on the stored module.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

import javax.inject.Provider;

public final class MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory implements Provider<MrzScanningSession> {
  private final MrzModule module;

  public MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory(MrzModule module) {
    this.module = module;
  }

  /**
   * Every call goes back to the module; whether the same session object comes back is decided by
   * the module method, not here.
   */
  @Override
  public MrzScanningSession get() {
    return provideMrzScanningSession$rtu_ui_bundle_release(module);
  }

  public static MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory create(
      MrzModule module) {
    return new MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory(module);
  }

  public static MrzScanningSession provideMrzScanningSession$rtu_ui_bundle_release(
      MrzModule instance) {
    // Null from the module raises an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideMrzScanningSession$rtu_ui_bundle_release());
  }
}
