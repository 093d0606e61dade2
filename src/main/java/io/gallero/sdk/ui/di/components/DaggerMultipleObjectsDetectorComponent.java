/*
 * Builds the dependency graph for the multiple objects detector screen and injects it into
 * MultipleObjectsDetectorFragment. The Builder takes three optional modules, defaulting any that
 * are unset, plus a required SDKUIComponent. initialize bridges the detector, context, page
 * processor, page file storage and image processor from the parent. It combines them into a
 * detect-and-save use case and a camera permission use case, memoizes the business cards scanner
 * and permission view models, and exposes them through a memoized view model factory keyed by
 * class. inject sets the fragment's camera UI settings and that factory.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.di.modules.BusinessCardsScannerViewModule;
import io.gallero.sdk.ui.di.modules.BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase_Factory;
import io.gallero.sdk.ui.view.multiple_objects.BaseMultipleObjectsDetectorFragment_MembersInjector;
import io.gallero.sdk.ui.view.multiple_objects.BusinessCardsScannerViewModel;
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorFragment;

import javax.inject.Provider;

import multipleobjects.MultipleObjectsDetector;

/**
 * Only the static builder entry point is exposed; the private constructor keeps this holder from
 * being instantiated.
 */
public final class DaggerMultipleObjectsDetectorComponent {
  private DaggerMultipleObjectsDetectorComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters reject null with a NullPointerException; a module gets its default only when its
   * setter is never called.
   */
  public static final class Builder {
    private BusinessCardsScannerViewModule businessCardsScannerViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Missing modules are created here, but a missing SDKUIComponent makes checkBuilderRequirement
     * throw IllegalStateException. Every call returns a new component with its own memoized view
     * models.
     */
    public MultipleObjectsDetectorComponent build() {
      if (businessCardsScannerViewModule == null) {
        this.businessCardsScannerViewModule = new BusinessCardsScannerViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MultipleObjectsDetectorComponentImpl(businessCardsScannerViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }

    public Builder businessCardsScannerViewModule(
        BusinessCardsScannerViewModule businessCardsScannerViewModule) {
      this.businessCardsScannerViewModule = Preconditions.checkNotNull(businessCardsScannerViewModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }
  }

  /**
   * Fields are assigned once in the constructor and initialize and only read afterwards; the raw
   * Provider types explain the casts and the suppressed unchecked warnings.
   */
  private static final class MultipleObjectsDetectorComponentImpl implements MultipleObjectsDetectorComponent {
    private final SDKUIComponent sDKUIComponent;

    private final MultipleObjectsDetectorComponentImpl multipleObjectsDetectorComponentImpl = this;

    private Provider multipleObjectsDetectorProvider;

    private Provider contextProvider;

    private Provider checkCameraPermissionUseCaseProvider;

    private Provider pageProcessorProvider;

    private Provider pageFileStorageProvider;

    private Provider imageProcessorProvider;

    private Provider detectSaveMultipleObjectsUseCaseProvider;

    private Provider businessCardsScannerViewModelProvider;

    private Provider permissionViewModelProvider;

    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    private Provider bindViewModelFactoryProvider;

    private MultipleObjectsDetectorComponentImpl(
        BusinessCardsScannerViewModule businessCardsScannerViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      // The parent is kept here so inject can read camera UI settings, and it is also passed to
      // initialize for the bridging providers.
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(businessCardsScannerViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final BusinessCardsScannerViewModule businessCardsScannerViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // The detector provider is created first because both the use case and the view model below
      // take it; the view model receives it both directly and through the use case.
      this.multipleObjectsDetectorProvider = new MultipleObjectsDetectorComponentImpl.MultipleObjectsDetectorProvider(sDKUIComponentParam);
      this.contextProvider = new MultipleObjectsDetectorComponentImpl.MultipleObjectsContextProvider(sDKUIComponentParam);
      // contextProvider has to be assigned on the line above, because the factory captures the
      // provider reference passed now and would otherwise capture null.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      // These three bridges call the parent on each get and cache nothing, so the parent controls
      // the lifetime of the page processor, page file storage and image processor.
      this.pageProcessorProvider = new MultipleObjectsDetectorComponentImpl.MultipleObjectsPageProcessorProvider(sDKUIComponentParam);
      this.pageFileStorageProvider = new MultipleObjectsDetectorComponentImpl.MultipleObjectsPageFileStorageProvider(sDKUIComponentParam);
      this.imageProcessorProvider = new MultipleObjectsDetectorComponentImpl.MultipleObjectsImageProcessorProvider(sDKUIComponentParam);
      // The use case provider is not wrapped in DoubleCheck here. The order of the four arguments
      // must match the factory's create signature, and all four providers must already be assigned
      // above.
      this.detectSaveMultipleObjectsUseCaseProvider = DetectSaveMultipleObjectsUseCase_Factory.create(pageProcessorProvider, pageFileStorageProvider, imageProcessorProvider, multipleObjectsDetectorProvider);
      // DoubleCheck makes the view model a single instance per component: the first get builds it
      // from the module, the detector and the use case, and later gets return it.
      this.businessCardsScannerViewModelProvider = DoubleCheck.provider(BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory.create(businessCardsScannerViewModuleParam, multipleObjectsDetectorProvider, detectSaveMultipleObjectsUseCaseProvider));
      // The permission view model is built only from the camera permission use case and is
      // likewise memoized per component.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Maps each view model class the factory can resolve to its provider; 2 is the expected
      // entry count, one per put. A new view model for this screen needs another put here.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(2).put(BusinessCardsScannerViewModel.class, (Provider) businessCardsScannerViewModelProvider).put(PermissionViewModel.class, (Provider) permissionViewModelProvider).build();
      // Memoized, so every fragment injected through this component gets the same
      // ViewModelProvider.Factory and, through it, the same view models.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    private MultipleObjectsDetectorFragment injectMultipleObjectsDetectorFragment(
        MultipleObjectsDetectorFragment instance) {
      // Camera settings are fetched from the parent on each injection, and a null from the parent
      // throws NullPointerException before the factory field is set.
      BaseFragment_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMultipleObjectsDetectorFragment_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) bindViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(MultipleObjectsDetectorFragment fragment) {
      injectMultipleObjectsDetectorFragment(fragment);
    }

    /**
     * Bridges the parent's detector; checkNotNullFromComponent turns a null result into a
     * NullPointerException when get is called, not when the graph is wired.
     */
    private static final class MultipleObjectsDetectorProvider implements Provider<MultipleObjectsDetector> {
      private final SDKUIComponent sDKUIComponent;

      MultipleObjectsDetectorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public MultipleObjectsDetector get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.multipleObjectsDetector());
      }
    }

    /**
     * Supplies the context used by the camera permission use case, read from the parent on each
     * get.
     */
    private static final class MultipleObjectsContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      MultipleObjectsContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }

    /**
     * Feeds the detect-and-save use case; like the other bridges it forwards to the parent each
     * time with a null check.
     */
    private static final class MultipleObjectsPageProcessorProvider implements Provider<PageProcessor> {
      private final SDKUIComponent sDKUIComponent;

      MultipleObjectsPageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageProcessor());
      }
    }

    /**
     * Storage handed to the detect-and-save use case, fetched from the parent on every get.
     */
    private static final class MultipleObjectsPageFileStorageProvider implements Provider<PageFileStorage> {
      private final SDKUIComponent sDKUIComponent;

      MultipleObjectsPageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageFileStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage());
      }
    }

    /**
     * Image processor handed to the detect-and-save use case, also fetched from the parent on
     * every get.
     */
    private static final class MultipleObjectsImageProcessorProvider implements Provider<ImageProcessor> {
      private final SDKUIComponent sDKUIComponent;

      MultipleObjectsImageProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ImageProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.imageProcessor());
      }
    }
  }
}
