/*
 * Fragment that builds its own DI component from the host's SDKUIComponent and injects itself
 * during onCreate; newInstance packs a configuration map into its arguments.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerMultipleObjectsDetectorComponent
import io.gallero.sdk.ui.di.components.MultipleObjectsDetectorComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import java.io.Serializable

class MultipleObjectsDetectorFragment : BaseMultipleObjectsDetectorFragment() {

    private lateinit var component: MultipleObjectsDetectorComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        component = DaggerMultipleObjectsDetectorComponent.builder()
            .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java)).build()
        // Injection runs before super.onCreate so injected members are already set when the base
        // class's onCreate runs.
        component.inject(this)
        super.onCreate(savedInstanceState)
    }

    companion object {

        fun newInstance(scannerConfiguration: Map<String, Serializable>): MultipleObjectsDetectorFragment {
            val fragment = MultipleObjectsDetectorFragment()
            val args = Bundle()
            val configBundle = Bundle()
            for ((key, value) in scannerConfiguration) {
                configBundle.putSerializable(key, value)
            }
            // Nested under the same CUSTOM_CONFIGURATION key the activity uses for its intent
            // extra; an empty map gives an empty nested bundle.
            args.putBundle("CUSTOM_CONFIGURATION", configBundle)
            fragment.arguments = args
            return fragment
        }

    }

}
