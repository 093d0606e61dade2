/*
 * Builds the object graph for GenericDocumentRecognizerActivity and injects it. The Builder
 * collects three modules, creating default instances for any that are not set, plus a required
 * SDKUIComponent, and then constructs GenericDocumentComponentImpl. Its initialize method wires
 * providers in dependency order. The recognizer from SDKUIComponent feeds a scanning session, and
 * both the camera view model and the field list view model receive that session. Those two view
 * models and a permission view model go into a class-keyed map, from which the view-model factory
 * is built. Each inject call gives the activity camera UI settings and that factory.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.genericdocument.BaseGenericDocumentRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Set;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerGenericDocumentComponent {

  private DaggerGenericDocumentComponent() {}

  /**
   * Every call returns a new Builder. Each component built from it keeps its own cached instances,
   * so two built components share nothing they create themselves.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Provider fields are assigned once in initialize and only read afterwards. Providers wrapped in
   * DoubleCheck create their value on the first get and return that same instance on every later
   * get from this component.
   */
  private static final class GenericDocumentComponentImpl implements GenericDocumentComponent {

    /**
     * Kept after construction because injectActivity asks it for camera UI settings on every
     * inject call instead of caching them.
     */
    private final SDKUIComponent component;

    /**
     * Asks SDKUIComponent for the recognizer on each get. recognizerProvider below is the cached,
     * module-produced value that the rest of the graph uses.
     */
    private Provider recognizerSupplier;

    private Provider recognizerProvider;

    /**
     * There is one cached session per component, so the camera view model and the field list view
     * model are given the same session instance.
     */
    private Provider sessionProvider;

    private Provider cameraViewModelProvider;

    private Provider resultRepositoriesSupplier;

    private Provider resultRepositoryProvider;

    private Provider fieldListViewModelProvider;

    private Provider contextSupplier;

    /**
     * This provider is not wrapped in DoubleCheck, so this component does not cache the permission
     * use case itself. Only the view model built from it is cached.
     */
    private Provider cameraPermissionUseCaseProvider;

    private Provider barcodeCameraViewModelProvider;

    /**
     * Maps each view model class to its provider. The factory below resolves view models through
     * this map.
     */
    private Provider viewModelProviderMap;

    private Provider viewModelFactoryProvider;

    private final GenericDocumentComponentImpl self = this;

    private GenericDocumentComponentImpl(
        GenericDocumentModule genericDocumentModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.component = sDKUIComponentParam;
      initialize(
          genericDocumentModuleParam,
          viewModelFactoryModuleParam,
          permissionsModuleParam,
          sDKUIComponentParam);
    }

    private void initialize(
        GenericDocumentModule genericDocumentModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      // The steps run in dependency order. Each provider field is assigned before it is passed to
      // a later create call, because create receives the field's current value and would get null
      // if two steps were swapped.
      this.recognizerSupplier =
          new GenericDocumentRecognizerProvider(sDKUIComponentParam);
      this.recognizerProvider =
          DoubleCheck.provider(
              GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory.create(
                  genericDocumentModuleParam, this.recognizerSupplier));
      this.sessionProvider =
          DoubleCheck.provider(
              GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory.create(
                  genericDocumentModuleParam, this.recognizerProvider));
      this.cameraViewModelProvider =
          DoubleCheck.provider(
              GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory.create(
                  genericDocumentModuleParam, this.sessionProvider, this.recognizerProvider));
      // Delegates to SDKUIComponent.resultRepositories(). The module turns that Set into the
      // single repository that the field list view model uses.
      this.resultRepositoriesSupplier =
          new GenericDocumentResultRepositoriesProvider(sDKUIComponentParam);
      this.resultRepositoryProvider =
          DoubleCheck.provider(
              GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory.create(
                  genericDocumentModuleParam, this.resultRepositoriesSupplier));
      // Takes the same cached sessionProvider as the camera view model, which ties the state of
      // both view models to one session.
      this.fieldListViewModelProvider =
          DoubleCheck.provider(
              GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory.create(
                  genericDocumentModuleParam, this.sessionProvider, this.resultRepositoryProvider));
      this.contextSupplier = new GenericDocumentContextProvider(sDKUIComponentParam);
      this.cameraPermissionUseCaseProvider =
          CheckCameraPermissionUseCase_Factory.create(this.contextSupplier);
      this.barcodeCameraViewModelProvider =
          DoubleCheck.provider(
              PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(
                  permissionsModuleParam, this.cameraPermissionUseCaseProvider));
      // The count of 3 matches the three entries put below. PermissionViewModel is served by the
      // permissions module's provider rather than by a generic-document one.
      this.viewModelProviderMap =
          MapProviderFactory.builder(3)
              .put(GenericDocumentCameraViewModel.class, this.cameraViewModelProvider)
              .put(GenericDocumentFieldListViewModel.class, this.fieldListViewModelProvider)
              .put(PermissionViewModel.class, this.barcodeCameraViewModelProvider)
              .build();
      this.viewModelFactoryProvider =
          DoubleCheck.provider(
              ViewModelFactoryModule_BindViewModelFactoryFactory.create(
                  viewModelFactoryModuleParam, this.viewModelProviderMap));
    }

    /**
     * Sets the camera UI settings first, taken fresh from SDKUIComponent; a null result throws
     * NullPointerException. It then sets the cached view model factory, which is the same object
     * for every activity this component injects.
     */
    private GenericDocumentRecognizerActivity injectActivity(
        GenericDocumentRecognizerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(
          instance, (CameraUiSettings) Preconditions.checkNotNullFromComponent(component.cameraUiSettings()));
      BaseGenericDocumentRecognizerActivity_MembersInjector.injectFactory(
          instance, (ViewModelProvider.Factory) this.viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(GenericDocumentRecognizerActivity activity) {
      injectActivity(activity);
    }

    /**
     * Calls SDKUIComponent.provideContext() on each get without caching. A null result throws
     * instead of reaching the permission use case.
     */
    private static final class GenericDocumentContextProvider implements Provider {

      private final SDKUIComponent component;

      GenericDocumentContextProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public Context get() {
        return (Context) Preconditions.checkNotNullFromComponent(component.provideContext());
      }
    }

    /**
     * Calls the parent on each get; a null Set throws NullPointerException.
     */
    private static final class GenericDocumentResultRepositoriesProvider implements Provider {

      private final SDKUIComponent component;

      GenericDocumentResultRepositoriesProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public Set get() {
        return (Set) Preconditions.checkNotNullFromComponent(component.resultRepositories());
      }
    }

    /**
     * Delegates to the parent on each get in the same way. Caching happens only in
     * recognizerProvider, which wraps this supplier.
     */
    private static final class GenericDocumentRecognizerProvider implements Provider {

      private final SDKUIComponent component;

      GenericDocumentRecognizerProvider(SDKUIComponent component) {
        this.component = component;
      }

      @Override
      public GenericDocumentRecognizer get() {
        return (GenericDocumentRecognizer) Preconditions.checkNotNullFromComponent(component.genericDocumentRecognizer());
      }
    }
  }

  /**
   * Collects the modules and the parent component. Only SDKUIComponent must be set before build.
   */
  public static final class Builder {

    private GenericDocumentModule genericDocumentModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {}

    /**
     * Each setter rejects null immediately through Preconditions.checkNotNull. To get a default
     * module, leave the setter uncalled rather than passing null.
     */
    public Builder genericDocumentModule(GenericDocumentModule genericDocumentModuleParam) {
      this.genericDocumentModule = (GenericDocumentModule) Preconditions.checkNotNull(genericDocumentModuleParam);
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
     * Any module left unset is replaced with a new default instance. For example, calling only
     * sDKUIComponent(c) and then build() yields a component using new GenericDocumentModule,
     * ViewModelFactoryModule and PermissionsModule objects.
     */
    public GenericDocumentComponent build() {
      if (genericDocumentModule == null) {
        this.genericDocumentModule = new GenericDocumentModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      // Throws IllegalStateException when sDKUIComponent was never set. By this point the defaults
      // above have already been filled in.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new GenericDocumentComponentImpl(
          genericDocumentModule,
          viewModelFactoryModule,
          permissionsModule,
          sDKUIComponent);
    }
  }
}
