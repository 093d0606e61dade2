/*
 * Base fragment that forwards cancel requests to its hosting activity and fetches a typed SDK UI
 * component from that activity. Both cancel paths throw IllegalStateException when the host lacks
 * the needed interface. cameraUiSettings must be assigned before it is read.
 */
package io.gallero.sdk.ui.view.base

import androidx.fragment.app.Fragment

import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.HasComponent

abstract class BaseFragment : Fragment(), Cancelable, Licensable {
    lateinit var cameraUiSettings: CameraUiSettings

    override fun cancel() {
        val activity = requireActivity() as? Cancelable
            ?: throw IllegalStateException(
                "Activity hosting this fragment does not implement ${Cancelable::class.simpleName}!. " +
                        "Should be ${BaseActivity::class.simpleName} or it's descendant"
            )

        activity.cancel()
    }

    override fun cancelWithInvalidLicense() {
        val activity = requireActivity() as? Licensable
            ?: throw IllegalStateException(
                "Activity hosting this fragment does not implement ${Licensable::class.simpleName}!. " +
                        "Should be ${BaseActivity::class.simpleName} or it's descendant"
            )

        activity.cancelWithInvalidLicense()
    }

    /**
     * Throws if the fragment is detached or the host is not a HasComponent, and throws
     * ClassCastException if the component is not of type C.
     */
    protected fun <C> getSDKUIComponent(componentType: Class<C>): C =
        componentType.cast((activity as HasComponent<C>).component)!!
}
