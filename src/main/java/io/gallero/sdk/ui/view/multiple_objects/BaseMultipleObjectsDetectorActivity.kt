/*
 * Hosts a multiple-objects detector fragment and returns its snapped pages to the caller. On first
 * creation it copies only the recognised configuration keys from the "CUSTOM_CONFIGURATION" bundle
 * extra into a map. It passes that map to the subclass's createFragment and adds the fragment
 * under a fixed tag. After recreation it finds the same fragment by that tag. Permission results
 * are forwarded to the fragment, and saveAndCloseSnapping ends the activity with the pages as its
 * result.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfigurationParams
import java.io.Serializable

/**
 * A base activity hosting the fragment returned by [createFragment].
 */
abstract class BaseMultipleObjectsDetectorActivity : BaseActivity() {

    private lateinit var fragment: BaseMultipleObjectsDetectorFragment

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_multipleobjects)

        // A null bundle means a first launch. After recreation the fragment manager restores the
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            var scannerConfiguration: MutableMap<String, Serializable> = mutableMapOf()
            if (intent.hasExtra("CUSTOM_CONFIGURATION")) {
                val scannerParamsData =
                    intent.getBundleExtra("CUSTOM_CONFIGURATION")!!
                scannerConfiguration = hashMapOf<String, Serializable>()
                // Only keys defined in MultipleObjectsDetectorConfigurationParams are copied, and
                // any other key in the bundle is ignored.
                MultipleObjectsDetectorConfigurationParams.values().filter {
                    scannerParamsData.containsKey(it.key)
                }.forEach {
                    scannerConfiguration[it.key] = scannerParamsData.getSerializable(it.key)!!
                }
            }

            fragment = createFragment(scannerConfiguration)
            addFragment(R.id.fragmentContainer, fragment, "MultipleObjectsDetectorFragmentTAG")
        } else {
            // This uses the same tag as the add above. Without this lookup, the lateinit field
            // would stay unset after recreation.
            fragment =
                supportFragmentManager.findFragmentByTag("MultipleObjectsDetectorFragmentTAG") as BaseMultipleObjectsDetectorFragment
        }
    }

    /**
     * Creates a new fragment to be displayed in this activity.
     * @param scannerConfiguration a serializable map of parameters that can be passed to the fragment
     * @return BaseMultipleObjectsDetectorFragment
     */
    abstract fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseMultipleObjectsDetectorFragment

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This relies on create having assigned the fragment before any permission result arrives.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun saveAndCloseSnapping(snappedObjects: List<Page>) {
        val resultIntent = Intent()
        // The pages are stored as an array under the key "rtuResult", and the result code is
        // RESULT_OK.
        resultIntent.putExtra("rtuResult", snappedObjects.toTypedArray())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
