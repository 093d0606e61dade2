/*
 * Builds the objects that a FinderDocumentScannerActivity needs and injects them into it. A
 * Builder gathers the SDKUIComponent and up to four modules, and build() hands them to
 * FinderDocumentScannerComponentImpl. Its initialize turns SDKUIComponent lookups into four page
 * use case factories, and combines them through FinderDocumentScannerModule into a cached camera
 * view model provider. A cached permission view model provider sits next to it. Both providers
 * fill a class-keyed map behind a cached ViewModelProvider.Factory, which inject sets on the
 * activity after its CameraUiSettings.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule;
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.BaseFinderDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

public final class DaggerFinderDocumentScannerComponent {
  private DaggerFinderDocumentScannerComponent() {
  }

  /**
   * Each call yields a new, empty Builder, so separately built components never share cached view
   * models or factories.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The only input without a default: the contour detector, the draft storages, the cleaner, the
     * context and the camera UI settings all come from it.
     */
    private SDKUIComponent sDKUIComponent;

    private FinderDocumentScannerModule finderDocumentScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private Builder() {
    }

    /**
     * Every setter passes its argument through Preconditions.checkNotNull before storing it and returns the same
     * Builder for chaining.
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public Builder finderDocumentScannerModule(
        FinderDocumentScannerModule finderDocumentScannerModule) {
      this.finderDocumentScannerModule = (FinderDocumentScannerModule) Preconditions.checkNotNull(finderDocumentScannerModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = (PermissionsModule) Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = (DispatchersModule) Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    /**
     * The four modules fall back to fresh default instances when not set. SDKUIComponent has no
     * fallback and goes to Preconditions.checkBuilderRequirement with its class before the component is created.
     */
    public FinderDocumentScannerComponent build() {
      // Every default is created before the requirement check, so builder().build() still builds
      // four modules and then fails with IllegalStateException because SDKUIComponent is unset.
      if (finderDocumentScannerModule == null) {
        this.finderDocumentScannerModule = new FinderDocumentScannerModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // Every call creates a separate Impl; two build() calls on one Builder give two components
      // that reuse the same module objects but cache their own view models and factory.
      return new FinderDocumentScannerComponentImpl(finderDocumentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class FinderDocumentScannerComponentImpl implements FinderDocumentScannerComponent {
    /**
     * Retained after initialize because the injector reads cameraUiSettings from it on each
     * injection.
     */
    private final SDKUIComponent sdkUiComponent;

    private final FinderDocumentScannerComponentImpl self = this;

    /**
     * The raw Provider fields are set once in initialize; inside this class only
     * viewModelFactoryProvider is read directly with get, in the injector.
     */
    private Provider contourDetectorProvider;

    private Provider draftPageFileStorageProvider;

    private Provider saveTakenPictureUseCase;

    private Provider draftPageProcessorProvider;

    private Provider filterDraftDocumentPageUseCase;

    private Provider cleanerProvider;

    private Provider removeDraftPageUseCase;

    private Provider draftPageStorageProcessorProvider;

    private Provider finalizePagesUseCase;

    private Provider barcodeCameraViewModelFactory;

    private Provider finderDocumentScannerCameraViewModelProvider;

    private Provider contextProvider;

    private Provider checkCameraPermissionUseCase;

    private Provider permissionViewModelProvider;

    private Provider viewModelProviderMapProvider;

    private Provider viewModelFactoryProvider;

    private FinderDocumentScannerComponentImpl(
        FinderDocumentScannerModule finderDocumentScannerModule,
        ViewModelFactoryModule viewModelFactoryModule, PermissionsModule permissionsModule,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {

      this.sdkUiComponent = sDKUIComponentParam;
      initialize(finderDocumentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModuleParam, sDKUIComponentParam);

    }

    private void initialize(final FinderDocumentScannerModule finderDocumentScannerModule,
        final ViewModelFactoryModule viewModelFactoryModule,
        final PermissionsModule permissionsModule, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // Providers are assigned before the factories that capture them; a factory receives the
      // field's current value, so moving a create call above its provider's assignment would pass
      // null.
      this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
      this.draftPageFileStorageProvider = new DraftPageFileStorageProvider(sDKUIComponentParam);
      // The four use case factories have no DoubleCheck wrapper, so their results are not cached
      // in this class.
      this.saveTakenPictureUseCase = SaveTakenPictureUseCase_Factory.create(draftPageFileStorageProvider);
      this.draftPageProcessorProvider = new DraftPageProcessorProvider(sDKUIComponentParam);
      this.filterDraftDocumentPageUseCase = FilterDraftDocumentPageUseCase_Factory.create(draftPageProcessorProvider);
      this.cleanerProvider = new CleanerProvider(sDKUIComponentParam);
      this.removeDraftPageUseCase = RemoveDraftPageUseCase_Factory.create(cleanerProvider);
      this.draftPageStorageProcessorProvider = new DraftPageStorageProcessorProvider(sDKUIComponentParam);
      this.finalizePagesUseCase = FinalizePagesUseCase_Factory.create(draftPageStorageProcessorProvider);
      this.barcodeCameraViewModelFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // The camera view model comes from FinderDocumentScannerModule and gets the contour
      // detector, the four use case factories and the DispatchersModule provider; DoubleCheck
      // keeps the first instance for the life of this component.
      this.finderDocumentScannerCameraViewModelProvider = DoubleCheck.provider(FinderDocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory.create(finderDocumentScannerModule, contourDetectorProvider, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, barcodeCameraViewModelFactory));
      // The context feeds only the camera permission chain, which ends in the cached permission
      // view model provider.
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModule, checkCameraPermissionUseCase));
      // The camera entry is keyed by DocumentScannerCameraViewModel.class, so a lookup for that
      // class returns the view model built by FinderDocumentScannerModule; the capacity of 2
      // matches the two entries.
      this.viewModelProviderMapProvider = MapProviderFactory.builder(2).put(DocumentScannerCameraViewModel.class, finderDocumentScannerCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // The factory is cached too, so every FinderDocumentScannerActivity injected through one
      // component shares a single factory and the map behind it.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModule, viewModelProviderMapProvider));
    }

    private FinderDocumentScannerActivity injectFinderDocumentScannerActivity(
        FinderDocumentScannerActivity instance) {
      // Camera settings are read from SDKUIComponent on every injection; a null result throws
      // NullPointerException before the factory is set.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(sdkUiComponent.cameraUiSettings()));
      // The first injection triggers construction of the factory through DoubleCheck; later ones
      // reuse it.
      BaseFinderDocumentScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(FinderDocumentScannerActivity activity) {
      // The returned activity is ignored because injection only mutates the same object.
      injectFinderDocumentScannerActivity(activity);
    }

    /**
     * The providers below keep only SDKUIComponent and ask it again on every get. Each result
     * passes through Preconditions.checkNotNullFromComponent before the cast, so nothing is captured at construction.
     */
    private static final class ContextProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      ContextProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public Context get() {
        // A null from provideContext raises NullPointerException here, so the camera permission
        // use case never receives a null context.
        return (Context) Preconditions.checkNotNullFromComponent(sdkUiComponent.provideContext());
      }
    }

    private static final class DraftPageStorageProcessorProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      DraftPageStorageProcessorProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public DraftPageStorageProcessor get() {
        return (DraftPageStorageProcessor) Preconditions.checkNotNullFromComponent(sdkUiComponent.draftPageStorageProcessor());
      }
    }

    private static final class CleanerProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      CleanerProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public Cleaner get() {
        // The cleaner is used only by the remove-draft-page use case factory.
        return (Cleaner) Preconditions.checkNotNullFromComponent(sdkUiComponent.provideCleaner());
      }
    }

    private static final class DraftPageProcessorProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      DraftPageProcessorProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public DraftPageProcessor get() {
        return (DraftPageProcessor) Preconditions.checkNotNullFromComponent(sdkUiComponent.draftPageProcessor());
      }
    }

    private static final class DraftPageFileStorageProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      DraftPageFileStorageProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public DraftPageFileStorage get() {
        return (DraftPageFileStorage) Preconditions.checkNotNullFromComponent(sdkUiComponent.draftPageFileStorage());
      }
    }

    private static final class ContourDetectorProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      ContourDetectorProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public ContourDetector get() {
        // The contour detector is used only by the camera view model factory in this component.
        return (ContourDetector) Preconditions.checkNotNullFromComponent(sdkUiComponent.contourDetector());
      }
    }
  }
}
