/*
 * Turns camera-permission checks from the use case into a Boolean stream and navigation events
 * sent through the RouterImpl delegate. checkPermission sends RequestCameraPermission on denial
 * and then emits the result, while cameraPermissionChanged only emits it. Collection runs in
 * viewModelScope, so it stops when the ViewModel is cleared.
 */
package io.gallero.sdk.ui.view.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PermissionViewModel(
    private val checkCameraPermissionUseCase: CheckCameraPermissionUseCase
) : ViewModel(),
    Router by RouterImpl(),
    IPermissionViewModel{

    /**
     * With no replay and one extra buffer slot, a value emitted while nobody collects is dropped,
     * and a new collector sees only later values.
     */
    override val cameraPermissionGranted: MutableSharedFlow<Boolean> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = 1)

    override fun cameraPermissionChanged() {
        checkCameraPermissionUseCase.checkCameraPermission()
            .onEach {
                cameraPermissionGranted.emit(it)
            }.launchIn(viewModelScope)
    }

    override fun checkPermission() {
        checkCameraPermissionUseCase.checkCameraPermission()
            .onEach {
                // The request event is sent before false is emitted, so the screen is asked for
                // the permission before observers see the denial.
                if (!it) navigate(PermissionEvents.RequestCameraPermission)
                cameraPermissionGranted.emit(it)
            }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch { navigate(PermissionEvents.ShowCameraPermissionSetting) }
    }

}
