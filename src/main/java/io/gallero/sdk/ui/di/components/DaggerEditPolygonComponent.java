/*
 * Builds the objects that a CroppingActivity needs and injects them into it. The Builder must
 * receive an EditPolygonModule and an SDKUIComponent, and build() adds two modules that can fall
 * back to defaults. EditPolygonComponentImpl's initialize turns SDKUIComponent lookups into a
 * crop-and-rotate use case and a polygon detection use case, then into a cached
 * EditPolygonViewModel provider. That provider is the only entry of a class-keyed map behind a
 * cached ViewModelProvider.Factory. inject sets the activity's CameraUiSettings, that factory and
 * a SapManager, in that order.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideCropAndRotateUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideEditPolygonViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.CroppingActivity;
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

public final class DaggerEditPolygonComponent {
  private DaggerEditPolygonComponent() {
  }

  /**
   * Each call starts an empty Builder; EditPolygonModule and SDKUIComponent must both be set
   * before build() is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private EditPolygonModule editPolygonModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Setters pass their argument through Preconditions.checkNotNull and return the same Builder for chaining.
     */
    public Builder editPolygonModule(EditPolygonModule editPolygonModule) {
      this.editPolygonModule = (EditPolygonModule) Preconditions.checkNotNull(editPolygonModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = (ViewModelFactoryModule) Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = (DispatchersModule) Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * EditPolygonModule has no default here. Like SDKUIComponent, it goes to Preconditions.checkBuilderRequirement with its class,
     * while ViewModelFactoryModule and DispatchersModule fall back to fresh instances.
     */
    public EditPolygonComponent build() {
      // Checks are interleaved with defaults: builder().sDKUIComponent(c).build() defaults
      // ViewModelFactoryModule and then throws IllegalStateException for the missing
      // EditPolygonModule, before DispatchersModule is defaulted or SDKUIComponent is checked.
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      Preconditions.checkBuilderRequirement(editPolygonModule, EditPolygonModule.class);
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // The argument order differs from the builder's field order, with ViewModelFactoryModule
      // first, to match the Impl constructor's parameters.
      return new EditPolygonComponentImpl(viewModelFactoryModule, editPolygonModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class EditPolygonComponentImpl implements EditPolygonComponent {
    /**
     * Held past initialize because cameraUiSettings and sapManager are read from it on every
     * inject call.
     */
    private final SDKUIComponent sdkUiComponent;

    private final EditPolygonComponentImpl self = this;

    private Provider pageProcessorProvider;

    private Provider cropAndRotatePageUseCase;

    private Provider contourDetectorProvider;

    private Provider pageFileStorageProvider;

    private Provider detectPolygonOnPageUseCase;

    private Provider barcodeCameraViewModelFactory;

    private Provider editPolygonViewModelProvider;

    private Provider viewModelProviderMapProvider;

    private Provider viewModelFactoryProvider;

    private EditPolygonComponentImpl(ViewModelFactoryModule viewModelFactoryModule,
        EditPolygonModule editPolygonModule, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      this.sdkUiComponent = sDKUIComponentParam;
      initialize(viewModelFactoryModule, editPolygonModule, dispatchersModuleParam, sDKUIComponentParam);

    }

    private void initialize(final ViewModelFactoryModule viewModelFactoryModule,
        final EditPolygonModule editPolygonModule, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      // Providers are assigned before the module factories that capture them. The crop use case
      // depends only on the page processor; the detection use case depends on the contour detector
      // and the page file storage.
      this.pageProcessorProvider = new PageProcessorProvider(sDKUIComponentParam);
      // Both use cases come from EditPolygonModule through factories with no DoubleCheck, so
      // nothing in this class caches them.
      this.cropAndRotatePageUseCase = EditPolygonModule_ProvideCropAndRotateUseCaseFactory.create(editPolygonModule, pageProcessorProvider);
      this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
      this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
      this.detectPolygonOnPageUseCase = EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory.create(editPolygonModule, contourDetectorProvider, pageFileStorageProvider);
      this.barcodeCameraViewModelFactory = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // Only this view model provider and the factory provider below are cached per component; the
      // view model gets both use cases plus the provider built from the DispatchersModule.
      this.editPolygonViewModelProvider = DoubleCheck.provider(EditPolygonModule_ProvideEditPolygonViewModelFactory.create(editPolygonModule, cropAndRotatePageUseCase, detectPolygonOnPageUseCase, barcodeCameraViewModelFactory));
      // The capacity of 1 matches the single put, so EditPolygonViewModel is the only class with
      // an entry in this map.
      this.viewModelProviderMapProvider = MapProviderFactory.builder(1).put(EditPolygonViewModel.class, editPolygonViewModelProvider).build();
      // The first get on this provider builds the factory, and every later injection through this
      // component receives that same instance.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModule, viewModelProviderMapProvider));
    }

    private CroppingActivity injectCroppingActivity(CroppingActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(sdkUiComponent.cameraUiSettings()));
      BaseCroppingActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      // SapManager is fetched last, so a null from SDKUIComponent throws NullPointerException
      // after the settings and the factory have already been set on the activity.
      BaseCroppingActivity_MembersInjector.injectSapManager(instance, (SapManager) Preconditions.checkNotNullFromComponent(sdkUiComponent.sapManager()));
      return instance;
    }

    @Override
    public void inject(CroppingActivity activity) {
      // The injector's return value is dropped because it mutates and returns the same activity.
      injectCroppingActivity(activity);
    }

    /**
     * The providers below hold only SDKUIComponent and query it on every get, passing the result
     * through Preconditions.checkNotNullFromComponent before the cast.
     */
    private static final class PageFileStorageProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      PageFileStorageProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public PageFileStorage get() {
        // Page file storage is consumed only by the polygon detection use case factory.
        return (PageFileStorage) Preconditions.checkNotNullFromComponent(sdkUiComponent.pageFileStorage());
      }
    }

    private static final class ContourDetectorProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      ContourDetectorProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public ContourDetector get() {
        return (ContourDetector) Preconditions.checkNotNullFromComponent(sdkUiComponent.contourDetector());
      }
    }

    private static final class PageProcessorProvider implements Provider {
      private final SDKUIComponent sdkUiComponent;

      PageProcessorProvider(SDKUIComponent sDKUIComponentParam) {
        this.sdkUiComponent = sDKUIComponentParam;
      }

      @Override
      public PageProcessor get() {
        // The page processor is consumed only by the crop-and-rotate use case factory.
        return (PageProcessor) Preconditions.checkNotNullFromComponent(sdkUiComponent.pageProcessor());
      }
    }
  }
}
