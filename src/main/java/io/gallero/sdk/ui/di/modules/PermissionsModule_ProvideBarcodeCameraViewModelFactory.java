/*
 * Supplies the ViewModel that PermissionsModule's provideBarcodeCameraViewModel builds from a
 * CheckCameraPermissionUseCase. The factory keeps the module and a use-case provider. get() pulls
 * a use case and passes both to the static method, which delegates to the module and rejects a
 * null result.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class PermissionsModule_ProvideBarcodeCameraViewModelFactory
        implements Provider<ViewModel> {
    private final PermissionsModule module;

    private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    public PermissionsModule_ProvideBarcodeCameraViewModelFactory(
            PermissionsModule module,
            Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
        this.module = module;
        this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    }

    /**
     * A fresh call to the module happens per get(); the use case is whatever the provider returns
     * at that moment.
     */
    @Override
    public ViewModel get() {
        return provideBarcodeCameraViewModel(module, checkCameraPermissionUseCaseProvider.get());
    }

    public static PermissionsModule_ProvideBarcodeCameraViewModelFactory create(
            PermissionsModule module,
            Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider) {
        return new PermissionsModule_ProvideBarcodeCameraViewModelFactory(
                module, checkCameraPermissionUseCaseProvider);
    }

    public static ViewModel provideBarcodeCameraViewModel(
            PermissionsModule instance,
            CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
        // The module's return value is checked for null before it leaves, so a null becomes an
        // exception.
        return Preconditions.checkNotNullFromProvides(
                instance.provideBarcodeCameraViewModel(checkCameraPermissionUseCase));
    }
}
