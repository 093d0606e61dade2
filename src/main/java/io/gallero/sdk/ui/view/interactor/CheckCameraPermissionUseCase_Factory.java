package io.gallero.sdk.ui.view.interactor;

import android.content.Context;

import providers.InstanceProvider;

public final class CheckCameraPermissionUseCase_Factory implements InstanceProvider {
  private final InstanceProvider contextProvider;

  public CheckCameraPermissionUseCase_Factory(InstanceProvider contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds a new use case. If the provider yields something other than a Context, the
   * cast throws ClassCastException here, not at construction.
   */
  @Override
  public CheckCameraPermissionUseCase get() {
    return newInstance((Context) contextProvider.get());
  }

  public static CheckCameraPermissionUseCase_Factory create(InstanceProvider contextProvider) {
    return new CheckCameraPermissionUseCase_Factory(contextProvider);
  }

  public static CheckCameraPermissionUseCase newInstance(Context context) {
    return new CheckCameraPermissionUseCase(context);
  }
}
