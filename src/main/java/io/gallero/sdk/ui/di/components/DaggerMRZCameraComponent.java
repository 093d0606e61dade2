/*
 * Builds the object graph for MRZScannerActivity and injects it. Unlike the other camera
 * components here, the Builder has no default for MrzModule and requires both it and an
 * SDKUIComponent, while still defaulting the view-model factory and permissions modules.
 * initialize creates a cached scanning session from the module alone and passes it, together with
 * an uncached scanner supplier, to the MRZ camera view model. A permission view model is built
 * from the context-based permission use case. Both view models go into the class-keyed map behind
 * the view-model factory, which inject hands to the activity with the camera UI settings.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.MrzModule;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mrz.BaseMRZScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

public final class DaggerMRZCameraComponent {

  private DaggerMRZCameraComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  private static final class MRZCameraComponentImpl implements MRZCameraComponent {

    private final SDKUIComponent component;

    /**
     * Uncached: each get reads SDKUIComponent.mrzScanner().
     */
    private javax.inject.Provider mrzScannerSupplier;

    /**
     * Cached session created by MrzModule without any other dependency, so one session exists per
     * component.
     */
    private javax.inject.Provider mrzSessionProvider;

    /**
     * Receives both the scanner supplier and the single cached session.
     */
    private javax.inject.Provider mrzCameraViewModelProvider;

    private javax.inject.Provider contextProvider;

    private javax.inject.Provider cameraPermissionUseCaseProvider;

    private javax.inject.Provider barcodeCameraViewModelProvider;

    private javax.inject.Provider viewModelProviderMap;

    private javax.inject.Provider viewModelFactoryProvider;

    private final MRZCameraComponentImpl self = this;

    private MRZCameraComponentImpl(
        MrzModule mrzModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.component = sDKUIComponentParam;
      initialize(
          mrzModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    /**
     * Each provider is assigned before the later create call that takes it. Swapping two steps
     * would hand a factory a null provider.
     */
    private void initialize(
        MrzModule mrzModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.mrzScannerSupplier = new MRZScannerProvider(sDKUIComponentParam);
      // Only the module is passed, so this session does not depend on the scanner or on
      // SDKUIComponent.
      this.mrzSessionProvider =
          DoubleCheck.provider(
              MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory.create(
                  mrzModuleParam));
      this.mrzCameraViewModelProvider =
          DoubleCheck.provider(
              MrzModule_ProvideMrzCameraViewModelFactory.create(
                  mrzModuleParam, this.mrzScannerSupplier, this.mrzSessionProvider));
      this.contextProvider = new MRZContextProvider(sDKUIComponentParam);
      // Uncached here; the permission view model that wraps it is the cached part.
      this.cameraPermissionUseCaseProvider =
          CheckCameraPermissionUseCase_Factory.create(this.contextProvider);
      this.barcodeCameraViewModelProvider =
          DoubleCheck.provider(
              PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(
                  permissionsModuleParam, this.cameraPermissionUseCaseProvider));
      // Sized for the two entries put below. These are the only view model classes the factory
      // resolves through this map.
      this.viewModelProviderMap =
          MapProviderFactory.builder(2)
              .put(MrzCameraViewModel.class, this.mrzCameraViewModelProvider)
              .put(PermissionViewModel.class, this.barcodeCameraViewModelProvider)
              .build();
      // One cached factory per component, shared by every inject call.
      this.viewModelFactoryProvider =
          DoubleCheck.provider(
              ViewModelFactoryModule_BindViewModelFactoryFactory.create(
                  viewModelFactoryModuleParam, this.viewModelProviderMap));
    }

    /**
     * Camera UI settings are fetched from SDKUIComponent at each call, and a null value throws
     * NullPointerException. The factory injected afterwards is the cached instance.
     */
    private MRZScannerActivity injectActivity(MRZScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(
          instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(component.cameraUiSettings()));
      BaseMRZScannerActivity_MembersInjector.injectFactory(
          instance, (ViewModelProvider.Factory) this.viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(MRZScannerActivity activity) {
      injectActivity(activity);
    }

    /**
     * Calls SDKUIComponent.provideContext() on each get and rejects a null result.
     */
    private static final class MRZContextProvider implements javax.inject.Provider {

      private final SDKUIComponent component;

      MRZContextProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(component.provideContext());
      }
    }

    /**
     * Calls SDKUIComponent.mrzScanner() on each get and rejects a null result.
     */
    private static final class MRZScannerProvider implements javax.inject.Provider {

      private final SDKUIComponent component;

      MRZScannerProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public MRZScanner get() {
        return (MRZScanner) Preconditions.checkNotNullFromComponent(component.mrzScanner());
      }
    }
  }

  /**
   * mrzModule and sDKUIComponent must both be set. The other two modules are optional.
   */
  public static final class Builder {

    private MrzModule mrzModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {}

    /**
     * Passing null throws at once. Because build requires this module, there is no default to fall
     * back on.
     */
    public Builder mrzModule(MrzModule mrzModuleParam) {
      this.mrzModule = (MrzModule) Preconditions.checkNotNull(mrzModuleParam);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModuleParam) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModuleParam);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModuleParam) {
      this.permissionsModule = (PermissionsModule) Preconditions.checkNotNull(permissionsModuleParam);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sDKUIComponentParam);
      return this;
    }

    /**
     * Checks mrzModule first, so a builder missing both required values reports the MrzModule
     * problem. For example, a builder with only sDKUIComponent set throws IllegalStateException
     * here instead of building.
     */
    public MRZCameraComponent build() {
      Preconditions.checkBuilderRequirement(mrzModule, MrzModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      // Reached only after mrzModule is set and the optional modules have been defaulted; it
      // throws if the parent component is missing.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MRZCameraComponentImpl(
          mrzModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }
}
