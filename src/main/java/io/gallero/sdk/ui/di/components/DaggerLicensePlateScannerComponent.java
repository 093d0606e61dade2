/*
 * Builds the object graph for LicensePlateScannerActivity and injects it. The Builder defaults the
 * license plate camera module, the view-model factory module and the permissions module, and it
 * requires an SDKUIComponent. initialize feeds the parent's license plate scanner into the scanner
 * view model. It builds a permission view model from a camera permission use case whose context
 * also comes from the parent. Both view models are placed in a class-keyed map that backs the
 * view-model factory. inject supplies the activity with camera UI settings and that factory.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.LicensePlateScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.licenseplate.BaseLicensePlateScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

public final class DaggerLicensePlateScannerComponent {

  private DaggerLicensePlateScannerComponent() {}

  /**
   * A new Builder each call, so separately built components never share cached objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * All provider fields are filled in once by initialize. DoubleCheck-wrapped ones hand out one
   * instance per component.
   */
  private static final class LicensePlateScannerComponentImpl implements LicensePlateScannerComponent {

    /**
     * Retained for the camera UI settings lookup done at each inject.
     */
    private final SDKUIComponent component;

    /**
     * Uncached supplier that asks SDKUIComponent.licensePlateScanner() on every get.
     */
    private javax.inject.Provider licensePlateScannerSupplier;

    /**
     * Cached, so the factory returns one LicensePlateScannerCameraViewModel per component.
     */
    private javax.inject.Provider licensePlateViewModelProvider;

    private javax.inject.Provider contextProvider;

    private javax.inject.Provider cameraPermissionUseCaseProvider;

    private javax.inject.Provider barcodeCameraViewModelProvider;

    /**
     * Holds the class-to-provider entries that the view-model factory uses for lookups.
     */
    private javax.inject.Provider viewModelProviderMap;

    private javax.inject.Provider viewModelFactoryProvider;

    private final LicensePlateScannerComponentImpl self = this;

    private LicensePlateScannerComponentImpl(
        LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.component = sDKUIComponentParam;
      initialize(
          licensePlateScannerCameraViewModuleParam,
          viewModelFactoryModuleParam,
          permissionsModuleParam,
          sDKUIComponentParam);
    }

    private void initialize(
        LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      // Dependency order is required. A provider must be assigned before the create call that
      // takes it, or that factory is handed null.
      this.licensePlateScannerSupplier =
          new LicensePlateScannerProvider(sDKUIComponentParam);
      this.licensePlateViewModelProvider =
          DoubleCheck.provider(
              LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory.create(
                  licensePlateScannerCameraViewModuleParam, this.licensePlateScannerSupplier));
      this.contextProvider = new LicensePlateContextProvider(sDKUIComponentParam);
      // Not cached by this component. The permission view model wrapping it is cached, so the use
      // case is only requested when that view model is first created through its DoubleCheck.
      this.cameraPermissionUseCaseProvider =
          CheckCameraPermissionUseCase_Factory.create(this.contextProvider);
      this.barcodeCameraViewModelProvider =
          DoubleCheck.provider(
              PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(
                  permissionsModuleParam, this.cameraPermissionUseCaseProvider));
      // The count of 2 equals the entries put below. A view model class missing from this map
      // cannot be resolved by the factory through it.
      this.viewModelProviderMap =
          MapProviderFactory.builder(2)
              .put(LicensePlateScannerCameraViewModel.class, this.licensePlateViewModelProvider)
              .put(PermissionViewModel.class, this.barcodeCameraViewModelProvider)
              .build();
      // A single cached factory per component, shared by every injected activity.
      this.viewModelFactoryProvider =
          DoubleCheck.provider(
              ViewModelFactoryModule_BindViewModelFactoryFactory.create(
                  viewModelFactoryModuleParam, this.viewModelProviderMap));
    }

    /**
     * Reads camera UI settings from SDKUIComponent on each call, failing with NullPointerException
     * on null, then injects the cached factory.
     */
    private LicensePlateScannerActivity injectActivity(
        LicensePlateScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(
          instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(component.cameraUiSettings()));
      BaseLicensePlateScannerActivity_MembersInjector.injectFactory(
          instance, (ViewModelProvider.Factory) this.viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(LicensePlateScannerActivity activity) {
      injectActivity(activity);
    }

    /**
     * Returns SDKUIComponent.provideContext() on each get, throwing if it is null.
     */
    private static final class LicensePlateContextProvider implements javax.inject.Provider {

      private final SDKUIComponent component;

      LicensePlateContextProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(component.provideContext());
      }
    }

    /**
     * Delegates each get to SDKUIComponent.licensePlateScanner() with the same null check.
     */
    private static final class LicensePlateScannerProvider implements javax.inject.Provider {

      private final SDKUIComponent component;

      LicensePlateScannerProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public LicensePlateScanner get() {
        return (LicensePlateScanner) Preconditions.checkNotNullFromComponent(component.licensePlateScanner());
      }
    }
  }

  /**
   * Module setters are optional; sDKUIComponent is mandatory.
   */
  public static final class Builder {

    private LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {}

    /**
     * Any setter given null throws at once instead of falling back to the default module.
     */
    public Builder licensePlateScannerCameraViewModule(
        LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModuleParam) {
      this.licensePlateScannerCameraViewModule =
          (LicensePlateScannerCameraViewModule) Preconditions.checkNotNull(licensePlateScannerCameraViewModuleParam);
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
     * For example, a builder with only sDKUIComponent set produces a component using three freshly
     * constructed default modules. If sDKUIComponent is missing, build throws
     * IllegalStateException after creating those defaults.
     */
    public LicensePlateScannerComponent build() {
      if (licensePlateScannerCameraViewModule == null) {
        this.licensePlateScannerCameraViewModule = new LicensePlateScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new LicensePlateScannerComponentImpl(
          licensePlateScannerCameraViewModule,
          viewModelFactoryModule,
          permissionsModule,
          sDKUIComponent);
    }
  }
}
