/*
 * Builds the dependency graph for the medical certificate recognizer screen and injects it into
 * MedicalCertificateRecognizerActivity. The Builder collects four optional modules, creating a
 * default for any left unset, plus a required SDKUIComponent, and passes them all to the private
 * implementation. Its initialize wires providers in dependency order. Scanner, context and result
 * repositories are read through the SDKUIComponent on every get, while the result repository, both
 * view models and the view model factory are memoized per component. inject then sets the
 * activity's camera UI settings and a view model factory backed by a two-entry map from view model
 * class to provider.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mc.BaseMedicalCertificateRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel;
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity;

import java.util.Set;

import javax.inject.Provider;

/**
 * Only the static builder entry point is exposed; the private constructor keeps this holder from
 * being instantiated.
 */
public final class DaggerMedicalCertificateRecognizerComponent {
  private DaggerMedicalCertificateRecognizerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each setter rejects null with a NullPointerException, so the only way to get a default module
   * is to never call its setter.
   */
  public static final class Builder {
    private MedicalCertificateCameraViewModule medicalCertificateCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Unset modules get a fresh default instance, but the SDKUIComponent has no default:
     * checkBuilderRequirement throws IllegalStateException if sDKUIComponent was never called.
     * Each call creates a new component with its own memoized providers, so view models are not
     * shared between components built separately.
     */
    public MedicalCertificateRecognizerComponent build() {
      if (medicalCertificateCameraViewModule == null) {
        this.medicalCertificateCameraViewModule = new MedicalCertificateCameraViewModule();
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
      return new MedicalCertificateRecognizerComponentImpl(medicalCertificateCameraViewModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }

    public Builder medicalCertificateCameraViewModule(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModule) {
      this.medicalCertificateCameraViewModule = Preconditions.checkNotNull(medicalCertificateCameraViewModule);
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

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }
  }

  /**
   * Fields are assigned once, in the constructor and initialize, and only read after that, so a
   * component is fully wired before inject can be called.
   */
  private static final class MedicalCertificateRecognizerComponentImpl implements MedicalCertificateRecognizerComponent {
    private final SDKUIComponent sDKUIComponent;

    private final MedicalCertificateRecognizerComponentImpl medicalCertificateRecognizerComponentImpl = this;

    /**
     * The providers are raw-typed, which is why casts appear where they are used and why
     * initialize suppresses unchecked warnings.
     */
    private Provider mcScannerProvider;

    private Provider contextProvider;

    private Provider checkCameraPermissionUseCaseProvider;

    private Provider dispatchersProvider;

    private Provider resultRepositoriesProvider;

    private Provider resultRepositoryProvider;

    private Provider medicalCertificateCameraViewModelProvider;

    private Provider permissionViewModelProvider;

    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    private Provider bindViewModelFactoryProvider;

    private MedicalCertificateRecognizerComponentImpl(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // The parent is kept here for inject to read camera UI settings later, and the same instance
      // goes to initialize for the bridging providers.
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(medicalCertificateCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // The bridge providers call into the SDKUIComponent on every get and cache nothing, so the
      // parent decides the lifetime of the scanner, context and repository set.
      this.mcScannerProvider = new MedicalCertificateRecognizerComponentImpl.MedicalCertificateScannerProvider(sDKUIComponentParam);
      this.contextProvider = new MedicalCertificateRecognizerComponentImpl.MedicalCertificateContextProvider(sDKUIComponentParam);
      // contextProvider must already be assigned at this point, because the factory keeps the
      // provider reference it is given now; swapping these two lines would hand it null.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
      this.dispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.resultRepositoriesProvider = new MedicalCertificateRecognizerComponentImpl.MedicalCertificateResultRepositoriesProvider(sDKUIComponentParam);
      // DoubleCheck memoizes: the first get builds the repository from the module and the
      // repository set, and later gets return that same object, so the view model below always
      // sees one repository.
      this.resultRepositoryProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory.create(medicalCertificateCameraViewModuleParam, resultRepositoriesProvider));
      // The view model is built on first request from the scanner, the dispatchers and the
      // memoized repository, and the same instance is returned for every later request through
      // this component.
      this.medicalCertificateCameraViewModelProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory.create(medicalCertificateCameraViewModuleParam, mcScannerProvider, dispatchersProvider, resultRepositoryProvider));
      // The permission view model depends only on the camera permission use case, which in turn
      // reads the context from the parent.
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Keys are the view model classes the factory can resolve; the 2 is the expected number of
      // entries, one per put. Adding a view model to this screen means adding another put here.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(2).put(MedicalCertificateCameraViewModel.class, (Provider) medicalCertificateCameraViewModelProvider).put(PermissionViewModel.class, (Provider) permissionViewModelProvider).build();
      // Memoized, so every activity injected through this component receives the same
      // ViewModelProvider.Factory, and through it the same view model instances.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Camera settings come straight from the parent and are not cached, while the factory comes
     * from the memoized provider. If the parent returns null settings, a NullPointerException is
     * thrown before the factory is set.
     */
    private MedicalCertificateRecognizerActivity injectMedicalCertificateRecognizerActivity(
        MedicalCertificateRecognizerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMedicalCertificateRecognizerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) bindViewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(MedicalCertificateRecognizerActivity activity) {
      injectMedicalCertificateRecognizerActivity(activity);
    }

    /**
     * Bridges the parent's recognizer into this graph; checkNotNullFromComponent turns a null from
     * the parent into a NullPointerException when get is called, not when the graph is wired.
     */
    private static final class MedicalCertificateScannerProvider implements Provider<MedicalCertificateRecognizer> {
      private final SDKUIComponent sDKUIComponent;

      MedicalCertificateScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public MedicalCertificateRecognizer get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.mcScanner());
      }
    }

    /**
     * Supplies the context needed by the camera permission use case, fetched from the parent on
     * each get.
     */
    private static final class MedicalCertificateContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      MedicalCertificateContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }

    /**
     * Raw Set, matching the raw type the parent returns; the result repository factory receives it
     * through this provider.
     */
    private static final class MedicalCertificateResultRepositoriesProvider implements Provider<Set> {
      private final SDKUIComponent sDKUIComponent;

      MedicalCertificateResultRepositoriesProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Set get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.resultRepositories());
      }
    }
  }
}
