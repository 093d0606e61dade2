/*
 * Builds the object graph that injects a TextDataScannerActivity. Builder collects three optional
 * modules and one required SDKUIComponent, and build() hands them to TextDataScannerComponentImpl.
 * That class wires its providers once in initialize: the text recognizer and context come from the
 * parent component, and they feed the two view-model providers. Those two are collected into a
 * class-keyed map, and the map backs a single ViewModelProvider.Factory. inject then writes the
 * camera UI settings and that factory into the activity.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.TextDataScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.generictext.BaseTextDataScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity;
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

/**
 * Not instantiable; builder() is the only way to get a component.
 */
public final class DaggerTextDataScannerComponent {
  private DaggerTextDataScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds every provider for one component instance. The DoubleCheck-wrapped ones are shared by
   * all activities injected through the same instance.
   */
  private static final class TextDataScannerComponentImpl implements TextDataScannerComponent {
    private final SDKUIComponent sdkUIComponent;

    private final TextDataScannerComponentImpl self = this;

    private Provider contextProvider;

    private Provider genericTextRecognizerProvider;

    private Provider textDataScannerViewModelProvider;

    private Provider checkCameraPermissionUseCaseProvider;

    private Provider permissionViewModelProvider;

    private Provider viewModelMapProvider;

    private Provider viewModelFactoryProvider;

    /**
     * The parent component is kept in a field because injectActivity reads cameraUiSettings from
     * it on each injection, outside the provider chain.
     */
    private TextDataScannerComponentImpl(TextDataScannerCameraViewModule textDataScannerCameraViewModuleParam, ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam, SDKUIComponent sdkUIComponentParam) {
      this.sdkUIComponent = sdkUIComponentParam;

      initialize(textDataScannerCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sdkUIComponentParam);
    }

    private void initialize(TextDataScannerCameraViewModule textDataScannerCameraViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sdkUIComponentParam) {
      this.genericTextRecognizerProvider = new GenericTextRecognizerProvider(sdkUIComponentParam);
      // DoubleCheck calls the module factory at most once and then returns the cached view model
      // for the life of this component.
      this.textDataScannerViewModelProvider = DoubleCheck.provider(TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory.create(textDataScannerCameraViewModuleParam, genericTextRecognizerProvider));
      this.contextProvider = new ContextProvider(sdkUIComponentParam);
      // This provider is left unwrapped, but it is only read through the DoubleCheck-wrapped
      // permissionViewModelProvider, so it is asked for when that view model is first built.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // The capacity of 2 matches the two put calls. A view model class missing from this map
      // cannot be resolved through the factory built below.
      this.viewModelMapProvider = MapProviderFactory.builder(2).put(TextDataScannerCameraViewModel.class, textDataScannerViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
      // Scoped, so every injected activity receives the same factory instance backed by the same
      // two cached view models.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, viewModelMapProvider));
    }

    /**
     * cameraUiSettings is read fresh from the parent on each call, and a null value fails here
     * with checkNotNullFromComponent. The factory, in contrast, is the scoped instance.
     */
    private TextDataScannerActivity injectActivity(TextDataScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(sdkUIComponent.cameraUiSettings()));
      BaseTextDataScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(TextDataScannerActivity textDataScannerActivity) {
      injectActivity(textDataScannerActivity);
    }

    /**
     * Delegates to the parent on every get without caching. A null context from the parent throws
     * rather than reaching CheckCameraPermissionUseCase.
     */
    private static final class ContextProvider implements Provider {
      private final SDKUIComponent sdkUIComponent;

      ContextProvider(SDKUIComponent sdkUIComponentParam) {
        this.sdkUIComponent = sdkUIComponentParam;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(sdkUIComponent.provideContext());
      }
    }

    /**
     * Same pattern as ContextProvider, for the recognizer consumed by the text data scanner view
     * model.
     */
    private static final class GenericTextRecognizerProvider implements Provider {
      private final SDKUIComponent sdkUIComponent;

      GenericTextRecognizerProvider(SDKUIComponent sdkUIComponentParam) {
        this.sdkUIComponent = sdkUIComponentParam;
      }

      @Override
      public GenericTextRecognizer get() {
        return (GenericTextRecognizer) Preconditions.checkNotNullFromComponent(sdkUIComponent.genericTextRecognizer());
      }
    }
  }

  /**
   * The three module fields stay null unless set, and build() fills them in. sDKUIComponent has no
   * default.
   */
  public static final class Builder {
    private TextDataScannerCameraViewModule textDataScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Each setter runs its argument through Preconditions.checkNotNull before storing it and returns this for chaining.
     */
    public Builder textDataScannerCameraViewModule(
        TextDataScannerCameraViewModule textDataScannerCameraViewModule) {
      this.textDataScannerCameraViewModule = (TextDataScannerCameraViewModule) Preconditions.checkNotNull(textDataScannerCameraViewModule);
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

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = (SDKUIComponent) Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Missing modules are default-constructed. A missing SDKUIComponent makes
     * checkBuilderRequirement throw, so no component is built without a parent.
     */
    public TextDataScannerComponent build() {
      if (textDataScannerCameraViewModule == null) {
        this.textDataScannerCameraViewModule = new TextDataScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new TextDataScannerComponentImpl(textDataScannerCameraViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }
}
