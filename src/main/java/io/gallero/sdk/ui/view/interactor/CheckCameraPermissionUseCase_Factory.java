/*
 * Supplies CheckCameraPermissionUseCase instances through the javax.inject Provider interface,
 * building each one from the Context that the wrapped provider returns on every get() call.
 */
package io.gallero.sdk.ui.view.interactor;

import android.content.Context;

import javax.inject.Provider;

public final class CheckCameraPermissionUseCase_Factory implements Provider {
  private final Provider contextProvider;

  public CheckCameraPermissionUseCase_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CheckCameraPermissionUseCase get() {
    // The cast fails with ClassCastException if the wrapped provider yields something that is not
    // a Context.
    return newInstance((Context) contextProvider.get());
  }

  public static CheckCameraPermissionUseCase_Factory create(Provider contextProvider) {
    return new CheckCameraPermissionUseCase_Factory(contextProvider);
  }

  public static CheckCameraPermissionUseCase newInstance(Context context) {
    return new CheckCameraPermissionUseCase(context);
  }
}
