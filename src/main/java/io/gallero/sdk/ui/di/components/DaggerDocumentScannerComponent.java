/*
 * Builds the objects that a DocumentScannerActivity needs and injects them into it. A Builder
 * collects the SDKUIComponent and up to four modules, and build() passes them to
 * DocumentScannerComponentImpl. Its constructor runs initialize once. That method wires small
 * providers, which read objects from SDKUIComponent, into four page use case factories, and then
 * into a cached camera view model provider and a cached permission view model provider. Both view
 * model providers go into a class-keyed map that feeds a cached ViewModelProvider.Factory, which
 * inject finally sets on the activity along with its CameraUiSettings.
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
import io.gallero.sdk.ui.di.modules.DocumentScannerModule;
import io.gallero.sdk.ui.di.modules.DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.BaseDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

public final class DaggerDocumentScannerComponent {
  private DaggerDocumentScannerComponent() {
  }

  /**
   * Each call returns a new, empty Builder, so components built from separate builders share no
   * cached providers.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * This is the only required input: every object the scanner graph does not build itself is
     * fetched from it, including the contour detector, both draft storages, the cleaner, the
     * context and the camera UI settings.
     */
    private SDKUIComponent sDKUIComponent;

    private DocumentScannerModule documentScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private Builder() {
    }

    /**
     * Every setter passes its argument through Preconditions.checkNotNull before storing it. It returns the same
     * Builder so calls can be chained.
     */
    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public Builder documentScannerModule(DocumentScannerModule documentScannerModule) {
      this.documentScannerModule = (DocumentScannerModule) Preconditions.checkNotNull(documentScannerModule);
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
     * The four modules are optional and fall back to a fresh default instance when not set.
     * SDKUIComponent has no fallback; it goes to Preconditions.checkBuilderRequirement with its class before the component is
     * created.
     */
    public DocumentScannerComponent build() {
      // Defaults are filled before the requirement check, so they never rescue a missing
      // SDKUIComponent; for example, builder().build() creates four fresh modules and then throws
      // IllegalStateException from checkBuilderRequirement.
      if (documentScannerModule == null) {
        this.documentScannerModule = new DocumentScannerModule();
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
      // A new Impl is made on every call, so calling build() twice on one Builder yields two
      // components with separate cached view models and factories, both holding the same module
      // objects.
      return new DocumentScannerComponentImpl(documentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class DocumentScannerComponentImpl implements DocumentScannerComponent {
    /**
     * Kept past initialize because injectDocumentScannerActivity reads cameraUiSettings from it
     * again on every injection.
     */
    private final SDKUIComponent sdkUiComponent;

    private final DocumentScannerComponentImpl self = this;

    /**
     * The Provider fields are raw types assigned once in initialize; the only direct get on them
     * in this class is on viewModelFactoryProvider inside the injector, whose result is cast
     * there.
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

    private Provider documentScannerCameraViewModelProvider;

    private Provider contextProvider;

    private Provider checkCameraPermissionUseCase;

    private Provider permissionViewModelProvider;

    private Provider viewModelProviderMapProvider;

    private Provider viewModelFactoryProvider;

    private DocumentScannerComponentImpl(DocumentScannerModule documentScannerModule,
        ViewModelFactoryModule viewModelFactoryModule, PermissionsModule permissionsModule,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {

      // initialize works from its parameter rather than this field, so the assignment order here
      // does not affect the wiring.
      this.sdkUiComponent = sDKUIComponentParam;
      initialize(documentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModuleParam, sDKUIComponentParam);

    }

    private void initialize(final DocumentScannerModule documentScannerModule,
        final ViewModelFactoryModule viewModelFactoryModule,
        final PermissionsModule permissionsModule, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // Each factory create call receives a provider field's value at that moment, so every
      // provider must be assigned before the factory that takes it; reordering these lines would
      // hand null to a factory.
      this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
      this.draftPageFileStorageProvider = new DraftPageFileStorageProvider(sDKUIComponentParam);
      // The use case factories are not wrapped in DoubleCheck, so nothing in this class caches the
      // use cases they produce.
      this.saveTakenPictureUseCase = SaveTakenPictureUseCase_Factory.create(draftPageFileStorageProvider);
      this.draftPageProcessorProvider = new DraftPageProcessorProvider(sDKUIComponentParam);
      this.filterDraftDocumentPageUseCase = FilterDraftDocumentPageUseCase_Factory.create(draftPageProcessorProvider);
      this.cleanerProvider = new CleanerProvider(sDKUIComponentParam);
      this.removeDraftPageUseCase = RemoveDraftPageUseCase_Factory.create(cleanerProvider);
      this.draftPageStorageProcessorProvider = new DraftPageStorageProcessorProvider(sDKUIComponentParam);
      this.finalizePagesUseCase = FinalizePagesUseCase_Factory.create(draftPageStorageProcessorProvider);
      // This provider, built from the DispatchersModule passed to build(), is the last argument of
      // the camera view model factory below.
      this.barcodeCameraViewModelFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // The camera view model combines the contour detector, all four page use cases and the
      // dispatchers value. Unlike the use case factories above, it is wrapped by DoubleCheck.provider.
      this.documentScannerCameraViewModelProvider = DoubleCheck.provider(DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory.create(documentScannerModule, contourDetectorProvider, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, barcodeCameraViewModelFactory));
      // The permission chain is separate from the page chain: contextProvider feeds the camera
      // permission use case, which feeds the cached permission view model provider.
      this.contextProvider = new ContextProvider(sDKUIComponentParam);
      this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModule, checkCameraPermissionUseCase));
      // The map stores providers, not view models, so neither view model is created until
      // something asks for its class; the capacity of 2 matches the two put calls.
      this.viewModelProviderMapProvider = MapProviderFactory.builder(2).put(DocumentScannerCameraViewModel.class, documentScannerCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // DoubleCheck keeps the first factory it builds, so every activity injected through this
      // component receives the same factory instance, backed by the same cached map entries.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModule, viewModelProviderMapProvider));
    }

    private DocumentScannerActivity injectDocumentScannerActivity(
        DocumentScannerActivity instance) {
      // Camera settings are fetched anew on each injection, not cached; a null from SDKUIComponent
      // throws NullPointerException here before the factory is set.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(sdkUiComponent.cameraUiSettings()));
      // The first get makes DoubleCheck build the factory, and through it the map; later
      // injections reuse that same factory.
      BaseDocumentScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(DocumentScannerActivity activity) {
      // The injector's return value is dropped because it only mutates and returns the same
      // activity.
      injectDocumentScannerActivity(activity);
    }

    /**
     * Each provider below keeps only SDKUIComponent and asks it again on every get. What it
     * returns is therefore whatever SDKUIComponent gives at that moment, passed through Preconditions.checkNotNullFromComponent
     * before the cast.
     */
    private static final class ContextProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      ContextProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public Context get() {
        // A null from provideContext throws NullPointerException at this point instead of reaching
        // the camera permission use case.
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
        // The cleaner is consumed only by the remove-draft-page use case factory in this
        // component.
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
        // The contour detector is consumed only by the camera view model factory in this
        // component.
        return (ContourDetector) Preconditions.checkNotNullFromComponent(sdkUiComponent.contourDetector());
      }
    }
  }
}
