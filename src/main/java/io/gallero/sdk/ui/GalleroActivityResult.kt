package io.gallero.sdk.ui

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * This is the same as calling:
 * ```
 * registerForActivityResult(contract) {
 *     if(it.resultOk) {
 *        // do something
 *     }
 * }
 * ```
 */
fun <I, O : GalleroActivityResult<*>> AppCompatActivity.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    callback: (O) -> Unit
): ActivityResultLauncher<I> {
    // Results that are not OK never reach the callback. Registration must happen before the
    // activity is started.
    return registerForActivityResult(contract) {
        if (it.resultOk) {
            callback(it)
        }
    }
}

/**
 * This is the same as calling:
 * ```
 * registerForActivityResult(contract) {
 *     if(it.resultOk) {
 *        // do something
 *     }
 * }
 * ```
 */
inline fun <I, reified O : GalleroActivityResult<*>> Fragment.registerForActivityResultOk(
    contract: ActivityResultContract<I, O>,
    crossinline callback: (O) -> Unit
): ActivityResultLauncher<I> {
    // The callback is crossinline because it runs inside the result lambda rather than at the call
    // site.
    return registerForActivityResult(contract) {
        if (it.resultOk) {
            callback(it)
        }
    }
}

/**
 * The result a ready-to-use screen returns: RESULT_OK with its result, RESULT_CANCELED,
 * 501 (invalid licence) or 502 (SDK not initialised).
 */
interface GalleroActivityResult<T> {
    val resultCode: Int
    val result: T?
    val isLicenseInvalid: Boolean
    val sdkIsNotInitialized: Boolean
    val resultOk: Boolean
        get() = resultCode == Activity.RESULT_OK
}
