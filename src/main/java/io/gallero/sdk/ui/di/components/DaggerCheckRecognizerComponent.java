/*
 * Builds the objects that CheckRecognizerActivity needs. Only SDKUIComponent must be supplied; all
 * four modules, CheckModule included, have defaults. The Impl adapts the parent's check
 * recognizer, contour detector, image processor, result repository set and context into providers.
 * From these it builds a cached result repository, a cached check camera view model and a cached
 * permission view model. Both view models are reachable through a class-keyed map behind one
 * cached factory, which inject() gives to the activity along with the camera UI settings.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.di.modules.CheckModule;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.check.BaseCheckRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.check.CheckCameraViewModel;
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Set;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The constructor is private; builder() is the only entry point and this class holds no state.
 */
public final class DaggerCheckRecognizerComponent {
    private DaggerCheckRecognizerComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters throw NullPointerException on null right away and overwrite earlier values. Every
     * module here is optional, so a caller can set only sDKUIComponent.
     */
    public static final class Builder {
        private CheckModule checkModule;

        private ViewModelFactoryModule viewModelFactoryModule;

        private PermissionsModule permissionsModule;

        private SDKUIComponent sDKUIComponent;

        private DispatchersModule dispatchersModule;

        private Builder() {
        }

        public Builder checkModule(CheckModule checkModule) {
            this.checkModule = Preconditions.checkNotNull(checkModule);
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

        /**
         * Unlike the barcode builders, checkModule is defaulted rather than required. A missing
         * sDKUIComponent is the only case that throws IllegalStateException. Defaults are stored
         * in the builder's fields, so calling build() again reuses the same module objects.
         */
        public CheckRecognizerComponent build() {
            if (checkModule == null) {
                this.checkModule = new CheckModule();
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
            return new CheckRecognizerComponentImpl(checkModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
        }
    }

    /**
     * component is retained so that each injection can read cameraUiSettings. The raw Provider
     * fields are filled once by initialize().
     */
    private static final class CheckRecognizerComponentImpl implements CheckRecognizerComponent {
        private final SDKUIComponent component;

        private final CheckRecognizerComponentImpl self = this;

        private Provider checkRecognizerProvider;

        private Provider contourDetectorProvider;

        private Provider imageProcessorProvider;

        private Provider dispatchersViewModelFactoryProvider;

        private Provider resultRepositoriesProvider;

        private Provider checkRecognizerResultRepository;

        private Provider checkCameraViewModelProvider;

        private Provider contextProvider;

        private Provider checkCameraPermissionUseCase;

        private Provider permissionViewModelProvider;

        private Provider viewModelProviderMap;

        private Provider viewModelFactoryProvider;

        private CheckRecognizerComponentImpl(CheckModule checkModule, ViewModelFactoryModule viewModelFactoryModule, PermissionsModule permissionsModule, DispatchersModule dispatchersModule, SDKUIComponent sDKUIComponentParam) {
            this.component = sDKUIComponentParam;
            initialize(checkModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponentParam);
        }

        /**
         * Order of assignment matters because each create() keeps the provider it receives. The
         * result repository line must precede the camera view model line, and the adapters must
         * precede both. Swapping them would pass null into the factories.
         */
        private void initialize(final CheckModule checkModule, final ViewModelFactoryModule viewModelFactoryModule, final PermissionsModule permissionsModule, final DispatchersModule dispatchersModule, final SDKUIComponent sDKUIComponentParam) {
            this.checkRecognizerProvider = new CheckRecognizerProvider(sDKUIComponentParam);
            this.contourDetectorProvider = new CheckRecognizerContourDetectorProvider(sDKUIComponentParam);
            this.imageProcessorProvider = new CheckRecognizerImageProcessorProvider(sDKUIComponentParam);
            this.dispatchersViewModelFactoryProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModule);
            // The adapter class name starts in lowercase and shares its spelling with the field it
            // fills. Its get() returns the parent's raw Set each time it is called.
            this.resultRepositoriesProvider = new resultRepositoriesProvider(sDKUIComponentParam);
            // The repository is cached. The set is read from the parent when the repository is
            // first built, and later requests reuse that instance.
            this.checkRecognizerResultRepository = DoubleCheck.provider(CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory.create(checkModule, resultRepositoriesProvider));
            // The camera view model combines the recognizer, contour detector, image processor,
            // dispatchers value and the cached repository. The first three and the dispatchers
            // value are uncached, so they are fetched when the view model is first built.
            this.checkCameraViewModelProvider = DoubleCheck.provider(CheckModule_ProvideCheckCameraViewModelFactory.create(checkModule, this.checkRecognizerProvider, this.contourDetectorProvider, this.imageProcessorProvider, this.dispatchersViewModelFactoryProvider, this.checkRecognizerResultRepository));
            this.contextProvider = new CheckRecognizerContextProvider(sDKUIComponentParam);
            this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(this.contextProvider);
            this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModule, checkCameraPermissionUseCase));
            // Without a type witness the builder is raw, so each provider is cast to raw Provider
            // before put. As before, 2 is the expected size for the two entries, and each value
            // stays lazy until its class is requested.
            this.viewModelProviderMap = MapProviderFactory.builder(2).put(CheckCameraViewModel.class, (Provider) checkCameraViewModelProvider).put(PermissionViewModel.class, (Provider) permissionViewModelProvider).build();
            // One factory per component: every inject() sees this same object and the same two
            // view model instances behind it.
            this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModule, viewModelProviderMap));
        }

        /**
         * The base-class settings are injected first, read from the parent with a null check. The
         * cached factory is then set through the check recognizer activity's injector.
         */
        private CheckRecognizerActivity injectCheckRecognizerActivity(CheckRecognizerActivity instance) {
            NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(component.cameraUiSettings()));
            BaseCheckRecognizerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(CheckRecognizerActivity checkRecognizerActivity) {
            injectCheckRecognizerActivity(checkRecognizerActivity);
        }

        /**
         * Adapter over checkRecognizer() on the parent. There is no caching, so each get() calls
         * the parent, and a null result throws NullPointerException.
         */
        private static final class CheckRecognizerProvider implements Provider<CheckRecognizer> {
            private final SDKUIComponent component;

            CheckRecognizerProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public CheckRecognizer get() {
                return Preconditions.checkNotNullFromComponent(component.checkRecognizer());
            }
        }

        /**
         * Adapter over contourDetector(), with the same per-call lookup and null check.
         */
        private static final class CheckRecognizerContourDetectorProvider implements Provider<ContourDetector> {
            private final SDKUIComponent component;

            CheckRecognizerContourDetectorProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public ContourDetector get() {
                return Preconditions.checkNotNullFromComponent(component.contourDetector());
            }
        }

        /**
         * Adapter over imageProcessor(), with the same per-call lookup and null check.
         */
        private static final class CheckRecognizerImageProcessorProvider implements Provider<ImageProcessor> {
            private final SDKUIComponent component;

            CheckRecognizerImageProcessorProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public ImageProcessor get() {
                return Preconditions.checkNotNullFromComponent(component.imageProcessor());
            }
        }

        /**
         * Adapter over resultRepositories(); the result is a raw Set passed through unchanged
         * after the null check.
         */
        private static final class resultRepositoriesProvider implements Provider<Set> {
            private final SDKUIComponent component;

            resultRepositoriesProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public Set get() {
                return Preconditions.checkNotNullFromComponent(component.resultRepositories());
            }
        }

        /**
         * Adapter over provideContext(); it is used only by the camera permission use case.
         */
        private static final class CheckRecognizerContextProvider implements Provider<Context> {
            private final SDKUIComponent component;

            CheckRecognizerContextProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(component.provideContext());
            }
        }
    }
}
