/*
 * Builds the object graph for HealthInsuranceCardScannerActivity and injects it. The Builder
 * creates default camera, view-model factory and permissions modules when they are unset, and it
 * requires an SDKUIComponent. initialize passes a scanner taken from SDKUIComponent to the card
 * camera view model. It also builds a permission view model from a camera permission use case that
 * gets its context from SDKUIComponent. Both view models are registered in a class-keyed map, and
 * a view-model factory is made from that map. inject hands this factory and the camera UI settings
 * to the activity.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.hic.BaseHealthInsuranceCardScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

public final class DaggerHealthInsuranceCardCameraComponent {

  private DaggerHealthInsuranceCardCameraComponent() {}

  /**
   * Each Builder yields an independent component with its own cached view models and factory.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created once in initialize. Those wrapped in DoubleCheck return a single
   * instance per component on every get.
   */
  private static final class HealthInsuranceCardCameraComponentImpl implements HealthInsuranceCardCameraComponent {

    /**
     * Read again on each inject call for the camera UI settings.
     */
    private final SDKUIComponent component;

    /**
     * Uncached: each get calls SDKUIComponent.ehicScanner() again.
     */
    private javax.inject.Provider scannerProvider;

    private javax.inject.Provider cameraViewModelProvider;

    /**
     * Uncached context source for the permission use case.
     */
    private javax.inject.Provider contextProvider;

    private javax.inject.Provider cameraPermissionUseCaseProvider;

    private javax.inject.Provider barcodeCameraViewModelProvider;

    /**
     * Class-keyed map from which the view-model factory picks each view model's provider.
     */
    private javax.inject.Provider viewModelProviderMap;

    private javax.inject.Provider viewModelFactoryProvider;

    private final HealthInsuranceCardCameraComponentImpl self = this;

    private HealthInsuranceCardCameraComponentImpl(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.component = sDKUIComponentParam;
      initialize(
          healthInsuranceCardCameraModuleParam,
          viewModelFactoryModuleParam,
          permissionsModuleParam,
          sDKUIComponentParam);
    }

    private void initialize(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      // Order matters here. Each field is set before a later create call reads it, because the
      // factories receive the provider object passed in and would get null if two steps were
      // swapped.
      this.scannerProvider = new HealthInsuranceCardScannerProvider(sDKUIComponentParam);
      this.cameraViewModelProvider =
          DoubleCheck.provider(
              HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory.create(
                  healthInsuranceCardCameraModuleParam, this.scannerProvider));
      this.contextProvider = new HealthInsuranceCardContextProvider(sDKUIComponentParam);
      // Left uncached here. Only barcodeCameraViewModelProvider, which wraps it, keeps a single
      // instance.
      this.cameraPermissionUseCaseProvider =
          CheckCameraPermissionUseCase_Factory.create(this.contextProvider);
      this.barcodeCameraViewModelProvider =
          DoubleCheck.provider(
              PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(
                  permissionsModuleParam, this.cameraPermissionUseCaseProvider));
      // The count of 2 matches the two entries put below. HealthInsuranceCardCameraViewModel and
      // PermissionViewModel are the only classes this factory can resolve through the map.
      this.viewModelProviderMap =
          MapProviderFactory.builder(2)
              .put(HealthInsuranceCardCameraViewModel.class, this.cameraViewModelProvider)
              .put(PermissionViewModel.class, this.barcodeCameraViewModelProvider)
              .build();
      // Cached, so every inject call receives the same factory and therefore the same view model
      // instances.
      this.viewModelFactoryProvider =
          DoubleCheck.provider(
              ViewModelFactoryModule_BindViewModelFactoryFactory.create(
                  viewModelFactoryModuleParam, this.viewModelProviderMap));
    }

    /**
     * Camera UI settings are fetched from SDKUIComponent on every call and throw
     * NullPointerException if null. The factory is the cached one shared by all activities
     * injected here.
     */
    private HealthInsuranceCardScannerActivity injectActivity(
        HealthInsuranceCardScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(
          instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(component.cameraUiSettings()));
      BaseHealthInsuranceCardScannerActivity_MembersInjector.injectFactory(
          instance, (ViewModelProvider.Factory) this.viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(HealthInsuranceCardScannerActivity activity) {
      injectActivity(activity);
    }

    /**
     * Fetches the context from SDKUIComponent on each get, throwing if it is null.
     */
    private static final class HealthInsuranceCardContextProvider implements javax.inject.Provider {

      private final SDKUIComponent component;

      HealthInsuranceCardContextProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(component.provideContext());
      }
    }

    /**
     * Supplies the scanner through SDKUIComponent.ehicScanner() on each get; a null result throws
     * NullPointerException.
     */
    private static final class HealthInsuranceCardScannerProvider implements javax.inject.Provider {

      private final SDKUIComponent component;

      HealthInsuranceCardScannerProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public HealthInsuranceCardScanner get() {
        return (HealthInsuranceCardScanner) Preconditions.checkNotNullFromComponent(component.ehicScanner());
      }
    }
  }

  /**
   * Only sDKUIComponent is required. The module setters are optional and reject null.
   */
  public static final class Builder {

    private HealthInsuranceCardCameraModule healthInsuranceCardCameraModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {}

    /**
     * Replaces the default module that build would otherwise create.
     */
    public Builder healthInsuranceCardCameraModule(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam) {
      this.healthInsuranceCardCameraModule =
          (HealthInsuranceCardCameraModule) Preconditions.checkNotNull(healthInsuranceCardCameraModuleParam);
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
     * Missing modules become new default instances before the SDKUIComponent check, which throws
     * IllegalStateException if that component was never set.
     */
    public HealthInsuranceCardCameraComponent build() {
      if (healthInsuranceCardCameraModule == null) {
        this.healthInsuranceCardCameraModule = new HealthInsuranceCardCameraModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new HealthInsuranceCardCameraComponentImpl(
          healthInsuranceCardCameraModule,
          viewModelFactoryModule,
          permissionsModule,
          sDKUIComponent);
    }
  }
}
