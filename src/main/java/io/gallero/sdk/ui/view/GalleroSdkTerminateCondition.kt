package io.gallero.sdk.ui.view

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Terminates a screen (result 502) while the SDK has not been initialised by GalleroSDKInitializer.
 */
class GalleroSdkTerminateCondition : TerminateCondition {
    override fun terminateOnCreate(): Boolean = !GalleroSDKInitializer.isInitialized
}
