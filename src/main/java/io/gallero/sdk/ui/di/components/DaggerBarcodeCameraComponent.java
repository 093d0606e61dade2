/*
 * Builds the objects that BarcodeScannerActivity needs. A Builder collects modules and the parent
 * SDKUIComponent, and build() fills in default modules and checks the required ones.
 * BarcodeCameraComponentImpl then wires every provider once, in its constructor. Services from the
 * parent (barcode detector, file storage, image file processor, context) reach the graph through
 * small adapter providers. These are combined into use cases and view models, which are collected
 * into a class-keyed map behind one view model factory. inject() hands the activity its camera UI
 * settings and that factory; each component instance keeps its own cached session, view models and
 * factory.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The constructor is private, so builder() is the only way in; this outer class holds no state.
 */
public final class DaggerBarcodeCameraComponent {
    private DaggerBarcodeCameraComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter throws NullPointerException on null at once, so a module cannot be cleared by
     * passing null. Calling a setter again replaces the earlier value, and setters may be called
     * in any order before build().
     */
    public static final class Builder {
        private BarcodeModule barcodeModule;

        private ViewModelFactoryModule viewModelFactoryModule;

        private PermissionsModule permissionsModule;

        private SDKUIComponent sDKUIComponent;

        private DispatchersModule dispatchersModule;

        private Builder() {
        }

        public Builder barcodeModule(BarcodeModule barcodeModule) {
            this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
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
         * barcodeModule and sDKUIComponent must have been set, or checkBuilderRequirement throws
         * IllegalStateException. barcodeModule is checked first, so when both are missing the
         * error names BarcodeModule. The other three modules fall back to new default instances
         * written into the builder's fields, so a second build() reuses those same module objects.
         */
        public BarcodeCameraComponent build() {
            Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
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
            return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
        }
    }

    /**
     * Provider fields are raw types and are assigned only in initialize(). component is kept so
     * that each injection can read cameraUiSettings from the parent.
     */
    private static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
        private final SDKUIComponent component;

        private final BarcodeCameraComponentImpl self = this;

        private Provider barcodeDetectorProvider;

        private Provider barcodeFileStorageProvider;

        private Provider imageFileIOProcessorProvider;

        private Provider saveBarcodeTakenPictureUseCase;

        private Provider saveBarcodePreviewFrameUseCase;

        private Provider barcodeScanningSession;

        private Provider dispatchersViewModelFactoryProvider;

        private Provider barcodeCameraViewModelProvider;

        private Provider contextProvider;

        private Provider checkCameraPermissionUseCase;

        private Provider permissionViewModelProvider;

        private Provider viewModelProviderMap;

        private Provider viewModelFactoryProvider;

        private BarcodeCameraComponentImpl(BarcodeModule barcodeModule, ViewModelFactoryModule viewModelFactoryModule, PermissionsModule permissionsModule, DispatchersModule dispatchersModule, SDKUIComponent sDKUIComponentParam) {
            this.component = sDKUIComponentParam;
            initialize(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponentParam);
        }

        /**
         * Order matters here: each create() call captures whatever provider the field holds at
         * that moment. A provider must therefore be assigned above every line that passes it on;
         * moving the file storage line below the use case lines would hand null to both use case
         * factories. No parent service is fetched yet, because the adapters defer every lookup to
         * their get().
         */
        private void initialize(final BarcodeModule barcodeModule, final ViewModelFactoryModule viewModelFactoryModule, final PermissionsModule permissionsModule, final DispatchersModule dispatchersModule, final SDKUIComponent sDKUIComponentParam) {
            this.barcodeDetectorProvider = new BarcodeCameraBarcodeDetectorProvider(sDKUIComponentParam);
            this.barcodeFileStorageProvider = new BarcodeCameraFileStorageProvider(sDKUIComponentParam);
            this.imageFileIOProcessorProvider = new BarcodeCameraImageFileIOProcessorProvider(sDKUIComponentParam);
            // Both save use cases share the same two adapters. These use case providers are not
            // cached, so each get() goes back to the factory and the adapters call the parent
            // again.
            this.saveBarcodeTakenPictureUseCase = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
            this.saveBarcodePreviewFrameUseCase = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
            // The session, both view models and the view model factory are wrapped with DoubleCheck.
            // The remaining providers are passed on as they were built.
            this.barcodeScanningSession = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModule));
            this.dispatchersViewModelFactoryProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModule);
            // The view model takes the detector, both use cases, the cached session and the value
            // from DispatchersModule. Because the session provider passed in is the DoubleCheck
            // one, the view model gets the same session object as any other user of
            // barcodeScanningSession in this component.
            this.barcodeCameraViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModule, this.barcodeDetectorProvider, this.saveBarcodeTakenPictureUseCase, this.saveBarcodePreviewFrameUseCase, this.barcodeScanningSession, this.dispatchersViewModelFactoryProvider));
            this.contextProvider = new BarcodeCameraContextProvider(sDKUIComponentParam);
            // The permission use case reads its Context through the adapter, so the context comes
            // from provideContext() on the parent whenever the use case is built.
            this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(this.contextProvider);
            this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModule, checkCameraPermissionUseCase));
            // Each view model class maps to its provider, not to an instance, so no view model is
            // built until the factory asks for that class. The 2 passed to builder is the expected
            // size and matches the two put calls.
            this.viewModelProviderMap = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).put(PermissionViewModel.class, permissionViewModelProvider).build();
            // Because the factory is cached, every inject() on this component receives the same
            // factory object backed by the same map.
            this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModule, viewModelProviderMap));
        }

        /**
         * The base-class field is injected first, then the scanner's factory. cameraUiSettings is
         * read from the parent on every injection, and a null result throws NullPointerException.
         * The factory comes from the cached provider, so it is the same object each time.
         */
        private BarcodeScannerActivity injectCameraActivity(BarcodeScannerActivity instance) {
            NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(component.cameraUiSettings()));
            BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(BarcodeScannerActivity barcodeScannerActivity) {
            injectCameraActivity(barcodeScannerActivity);
        }

        /**
         * Adapts barcodeDetector() on the parent to a Provider. Each get() calls the parent again
         * with no caching and throws NullPointerException if the result is null.
         */
        private static final class BarcodeCameraBarcodeDetectorProvider implements Provider<GalleroBarcodeDetector> {
            private final SDKUIComponent component;

            BarcodeCameraBarcodeDetectorProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public GalleroBarcodeDetector get() {
                return Preconditions.checkNotNullFromComponent(component.barcodeDetector());
            }
        }

        /**
         * Same pattern for barcodeFileStorage(): one parent call per get(), and a null result is
         * rejected.
         */
        private static final class BarcodeCameraFileStorageProvider implements Provider<BarcodeFileStorage> {
            private final SDKUIComponent component;

            BarcodeCameraFileStorageProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public BarcodeFileStorage get() {
                return Preconditions.checkNotNullFromComponent(component.barcodeFileStorage());
            }
        }

        /**
         * Same pattern for imageFileIOProcessor(); both save use cases read through this one
         * adapter.
         */
        private static final class BarcodeCameraImageFileIOProcessorProvider implements Provider<ImageFileIOProcessor> {
            private final SDKUIComponent component;

            BarcodeCameraImageFileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public ImageFileIOProcessor get() {
                return Preconditions.checkNotNullFromComponent(component.imageFileIOProcessor());
            }
        }

        /**
         * Same pattern for provideContext(); only the camera permission use case consumes it.
         */
        private static final class BarcodeCameraContextProvider implements Provider<Context> {
            private final SDKUIComponent component;

            BarcodeCameraContextProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(component.provideContext());
            }
        }
    }
}
