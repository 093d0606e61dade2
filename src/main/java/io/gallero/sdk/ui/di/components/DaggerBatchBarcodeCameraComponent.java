package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

import dagger.internal.Preconditions;

/**
 * Entry point for the batch barcode scanner screen. Get a builder, set its parts, call build(),
 * then inject the activity.
 */
public final class DaggerBatchBarcodeCameraComponent {
    private DaggerBatchBarcodeCameraComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter stores its argument and returns this for chaining. Calling the same setter again
     * replaces the earlier value.
     */
    public static final class Builder {
        private BarcodeModule barcodeModule;

        private BatchBarcodeModule batchBarcodeModule;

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

        public Builder batchBarcodeModule(BatchBarcodeModule batchBarcodeModule) {
            this.batchBarcodeModule = Preconditions.checkNotNull(batchBarcodeModule);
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
         * barcodeModule, batchBarcodeModule and the SDK UI component get no fallback instance
         * here. The other three modules are created with their no-argument constructors when they
         * are unset. Those defaults are written back into the builder fields, so a second build()
         * on the same builder reuses the same module instances.
         */
        public BatchBarcodeCameraComponent build() {
            Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
            Preconditions.checkBuilderRequirement(batchBarcodeModule, BatchBarcodeModule.class);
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
            return new BatchBarcodeCameraComponentImpl(barcodeModule, batchBarcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
        }
    }

    /**
     * Keeps one provider per dependency for the component's lifetime. All of them are set once in
     * initialize() and only read afterwards.
     */
    private static final class BatchBarcodeCameraComponentImpl implements BatchBarcodeCameraComponent {
        private final SDKUIComponent component;

        private final BatchBarcodeCameraComponentImpl self = this;

        private javax.inject.Provider barcodeDetectorProvider;

        private javax.inject.Provider barcodeFileStorageProvider;

        private javax.inject.Provider imageFileIOProcessorProvider;

        private javax.inject.Provider saveBarcodeTakenPictureUseCase;

        private javax.inject.Provider saveBarcodePreviewFrameUseCase;

        private javax.inject.Provider barcodeScanningSession;

        private javax.inject.Provider dispatchersViewModelFactoryProvider;

        private javax.inject.Provider barcodeCameraViewModelProvider;

        private javax.inject.Provider formattedBarcodeDataMapper;

        private javax.inject.Provider batchBarcodeListViewModelProvider;

        private javax.inject.Provider contextProvider;

        private javax.inject.Provider checkCameraPermissionUseCase;

        private javax.inject.Provider permissionViewModelProvider;

        private javax.inject.Provider viewModelProviderMap;

        private javax.inject.Provider viewModelFactoryProvider;

        /**
         * The SDK UI component is also kept directly, because injection reads the camera UI
         * settings from it without going through a provider.
         */
        private BatchBarcodeCameraComponentImpl(BarcodeModule barcodeModule, BatchBarcodeModule batchBarcodeModule, ViewModelFactoryModule viewModelFactoryModule, PermissionsModule permissionsModule, DispatchersModule dispatchersModule, SDKUIComponent sDKUIComponentParam) {
            this.component = sDKUIComponentParam;
            initialize(barcodeModule, batchBarcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponentParam);
        }

        /**
         * Order matters here. Each field is passed to a later factory after it is assigned, so
         * moving a line above the one that sets its input would pass a null provider. The batch
         * list view model needs the mapper, the session and the dispatchers provider, so it must
         * come after all three.
         */
        private void initialize(final BarcodeModule barcodeModule, final BatchBarcodeModule batchBarcodeModule, final ViewModelFactoryModule viewModelFactoryModule, final PermissionsModule permissionsModule, final DispatchersModule dispatchersModule, final SDKUIComponent sDKUIComponentParam) {
            this.barcodeDetectorProvider = new BatchBarcodeCameraBarcodeDetectorProvider(sDKUIComponentParam);
            this.barcodeFileStorageProvider = new BatchBarcodeCameraFileStorageProvider(sDKUIComponentParam);
            this.imageFileIOProcessorProvider = new BatchBarcodeCameraImageFileIOProcessorProvider(sDKUIComponentParam);
            this.saveBarcodeTakenPictureUseCase = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
            this.saveBarcodePreviewFrameUseCase = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
            // This one session provider object goes to both the camera view model and the batch
            // list view model. Replacing it for one of them would give the two screens separate
            // sources.
            this.barcodeScanningSession = dagger.internal.DoubleCheck.b(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModule));
            // The dispatchers provider is likewise shared by the camera view model and the batch
            // list view model.
            this.dispatchersViewModelFactoryProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModule);
            this.barcodeCameraViewModelProvider = dagger.internal.DoubleCheck.b(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModule, this.barcodeDetectorProvider, this.saveBarcodeTakenPictureUseCase, this.saveBarcodePreviewFrameUseCase, this.barcodeScanningSession, this.dispatchersViewModelFactoryProvider));
            // The mapper is built only from batchBarcodeModule, and only the batch list view model
            // consumes it.
            this.formattedBarcodeDataMapper = dagger.internal.DoubleCheck.b(BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory.create(batchBarcodeModule));
            this.batchBarcodeListViewModelProvider = dagger.internal.DoubleCheck.b(BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory.create(batchBarcodeModule, formattedBarcodeDataMapper, barcodeScanningSession, dispatchersViewModelFactoryProvider));
            this.contextProvider = new BatchBarcodeCameraContextProvider(sDKUIComponentParam);
            this.checkCameraPermissionUseCase = CheckCameraPermissionUseCase_Factory.create(this.contextProvider);
            this.permissionViewModelProvider = dagger.internal.DoubleCheck.b(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModule, checkCameraPermissionUseCase));
            // Keys are the view model classes this component serves: the camera, batch list and
            // permission view models. The 3 matches the three entries put below, so keep them in
            // step when adding or removing one.
            this.viewModelProviderMap = dagger.internal.MapProviderFactory.b(3).c(BarcodeCameraViewModel.class, barcodeCameraViewModelProvider).c(BatchBarcodeListViewModel.class, batchBarcodeListViewModelProvider).c(PermissionViewModel.class, permissionViewModelProvider).b();
            this.viewModelFactoryProvider = dagger.internal.DoubleCheck.b(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModule, viewModelProviderMap));
        }

        /**
         * Camera UI settings are fetched from the SDK UI component on every injection. The factory
         * comes from viewModelFactoryProvider. BatchBarcodeScannerActivity is injected through the
         * same base injectors as the single scanner.
         */
        private BatchBarcodeScannerActivity injectBatchCameraActivity(BatchBarcodeScannerActivity instance) {
            NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(component.cameraUiSettings()));
            BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, (ViewModelProvider.Factory) viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(BatchBarcodeScannerActivity batchBarcodeScannerActivity) {
            injectBatchCameraActivity(batchBarcodeScannerActivity);
        }

        /**
         * Adapts the SDK UI component to the provider type. get() asks the component on each call,
         * so constructing this in initialize() fetches nothing yet.
         */
        private static final class BatchBarcodeCameraBarcodeDetectorProvider implements javax.inject.Provider<GalleroBarcodeDetector> {
            private final SDKUIComponent component;

            BatchBarcodeCameraBarcodeDetectorProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public GalleroBarcodeDetector get() {
                return Preconditions.checkNotNullFromComponent(component.barcodeDetector());
            }
        }

        /**
         * Same pattern for barcode file storage, which both save use cases share.
         */
        private static final class BatchBarcodeCameraFileStorageProvider implements javax.inject.Provider<BarcodeFileStorage> {
            private final SDKUIComponent component;

            BatchBarcodeCameraFileStorageProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public BarcodeFileStorage get() {
                return Preconditions.checkNotNullFromComponent(component.barcodeFileStorage());
            }
        }

        /**
         * Same pattern for the image file IO processor, also shared by both save use cases.
         */
        private static final class BatchBarcodeCameraImageFileIOProcessorProvider implements javax.inject.Provider<ImageFileIOProcessor> {
            private final SDKUIComponent component;

            BatchBarcodeCameraImageFileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public ImageFileIOProcessor get() {
                return Preconditions.checkNotNullFromComponent(component.imageFileIOProcessor());
            }
        }

        /**
         * Same pattern for Context, which only the camera permission check uses.
         */
        private static final class BatchBarcodeCameraContextProvider implements javax.inject.Provider<Context> {
            private final SDKUIComponent component;

            BatchBarcodeCameraContextProvider(SDKUIComponent sDKUIComponent) {
                this.component = sDKUIComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(component.provideContext());
            }
        }
    }
}
