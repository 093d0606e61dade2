/*
 * A Provider of DeviceUtils that asks its context provider for a Context on each get() and passes
 * it to newInstance; the static create and newInstance reach the same constructors directly.
 */
package io.gallero.sdk.util.device;

import android.content.Context;

import javax.inject.Provider;

/**
 * Every get() call builds a new DeviceUtils.
 */
public final class DeviceUtils_Factory implements Provider<DeviceUtils> {
  private final Provider<Context> contextProvider;

  public DeviceUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceUtils get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceUtils_Factory create(Provider<Context> contextProvider) {
    return new DeviceUtils_Factory(contextProvider);
  }

  public static DeviceUtils newInstance(Context context) {
    return new DeviceUtils(context);
  }
}
