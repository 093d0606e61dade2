/*
 * Base screen with a cameraUiSettings field and an extra initDependencies step before create.
 * performOnCreate checks terminateCondition. If it is set, the activity is created without saved
 * state, the force-close receiver is registered and the screen finishes with 502; otherwise
 * initDependencies runs and then create. Force-close works through a local broadcast whose action
 * carries the concrete class's simple name. forceCloseInternal sends that broadcast and
 * processForceCloseIntent handles it.
 */
package io.gallero.sdk.ui.view.base

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.camera.CameraUiSettings

abstract class NFBaseActivity : AppCompatActivity(), Cancelable, Licensable, Initializable, PermissionAware {

    /**
     * This is lateinit, so reading it before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cameraUiSettings: CameraUiSettings

    private val permissionDelegate = PermissionAwareDelegate()
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    /**
     * Built from the runtime class, so the action matches only a request made with this exact
     * class's simple name.
     */
    private fun getForceCloseActionName() = "$RTU_UI_ACTION_FORCE_CLOSE${javaClass.simpleName}"

    /**
     * This must run before onDestroy, which unregisters the lateinit receiver and would throw if
     * it had never been assigned.
     */
    private fun initBaseComponents() {
        init(this)
        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent != null && intent.action == getForceCloseActionName()) {
                    processForceCloseIntent(intent)
                }
            }
        }

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(forceCloseBroadcastReceiver, IntentFilter(getForceCloseActionName()))

    }

    private fun processForceCloseIntent(intent: Intent) {
        val forceCloseKeepResultArg =
            intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)
        // With keepResult the decision is left to finishCurrentState, a no-op unless overridden;
        // otherwise the screen closes as cancelled.
        if (forceCloseKeepResultArg) {
            finishCurrentState()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Decides whether the screen is terminated right on creation instead of being built.
     */
    protected abstract val terminateCondition: TerminateCondition

    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            // Saved state is deliberately discarded here, and the receiver is registered before
            // finishing so that onDestroy can unregister it.
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            // initDependencies runs before create, so create can rely on what it sets up; the
            // terminate path skips both.
            initDependencies()
            create(savedInstanceState)
        }
    }

    protected abstract fun initDependencies()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    protected abstract fun create(savedInstanceState: Bundle?)

    override fun init(activity: Activity) {
        permissionDelegate.init(activity)
    }

    override fun tryAskCameraPermission() {
        permissionDelegate.tryAskCameraPermission()
    }

    override fun activateCameraPermission() {
        permissionDelegate.activateCameraPermission()
    }

    override fun openPermissionSettings() {
        permissionDelegate.openPermissionSettings()
    }

    open fun finishCurrentState() {
        // override me
    }

    override fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        // This path reports 501 instead of RESULT_CANCELED, so the caller can tell it apart from a
        // plain cancel.
        setResult(501)
        finish()
    }

    override fun cancelWithNotInitialized() {
        Log.e(
                "GalleroSDK",
                "RTU UI screen is terminated because Gallero SDK is not initialized. " +
                        "Please use GalleroSDKInitializer.class for the first SDK initialization."
        )
        // Reached from performOnCreate when terminateCondition says to stop; the caller receives
        // 502.
        setResult(502)
        finish()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * A screen's companion implements this to turn the activity's result code and intent into its
     * typed result.
     */
    interface RtuCompanion<R : GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    companion object {
        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG =
            "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"

        // Broadcasts a force-close request to the running screen of the given activity class
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) {
            // This has to equal the target's getForceCloseActionName, so pass the concrete
            // activity class, not a base class.
            val intent = Intent("$RTU_UI_ACTION_FORCE_CLOSE${clazz.simpleName}")
            intent.putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
