package io.gallero.sdk.ui.view.interactor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits once whether the camera permission is granted to the app.
 */
class CheckCameraPermissionUseCase(private val context: Context) {
    fun checkCameraPermission(): Flow<Boolean> = flow {
        emit(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED)
    }
}
