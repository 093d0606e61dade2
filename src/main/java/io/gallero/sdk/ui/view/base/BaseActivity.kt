/*
 * Base screen for ready-to-use activities, covering creation, cancellation with result codes,
 * camera permission and a force-close channel. A subclass supplies terminateCondition and create.
 * performOnCreate then either builds the screen through create or finishes it at once with result
 * 502. Each instance registers a local broadcast receiver for an action named after its own class,
 * and forceCloseInternal in the companion sends that action. Other code can thereby close the
 * running screen or, with keepResult, ask it to finish its current state. Permission calls go to a
 * PermissionAwareDelegate that is bound to this activity during base initialization.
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
import androidx.fragment.app.Fragment

import io.gallero.sdk.ui.GalleroActivityResult

abstract class BaseActivity : AppCompatActivity(), Cancelable, Licensable, Initializable, PermissionAware {

    private val permissionDelegate = PermissionAwareDelegate()
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    /**
     * The action embeds the runtime class's simple name, so a request from forceCloseInternal
     * reaches only screens whose concrete class has that same simple name.
     */
    private fun getForceCloseActionName() = "$RTU_UI_ACTION_FORCE_CLOSE${javaClass.simpleName}"

    /**
     * This must run before onDestroy, because onDestroy unregisters the lateinit receiver and
     * would throw if it had never been assigned.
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

        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(forceCloseBroadcastReceiver, IntentFilter(getForceCloseActionName()))

    }

    private fun processForceCloseIntent(intent: Intent) {
        val forceCloseKeepResultArg =
            intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)
        // With keepResult the screen is left to finishCurrentState, which does nothing unless a
        // subclass overrides it; otherwise the screen closes as cancelled.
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

    /**
     * On the terminate path super.onCreate receives null, so saved state is not restored. Base
     * components are set up before finishing so that onDestroy can unregister the receiver.
     */
    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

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

    /**
     * An empty tag, the default, adds the fragment untagged. commit schedules the transaction
     * rather than running it now, and it throws if the activity state has already been saved.
     */
    protected fun addFragment(
        containerId: Int,
        fragment: Fragment,
        tag: String = ""
    ) {
        supportFragmentManager.beginTransaction().apply {
            if (tag.isEmpty()) add(containerId, fragment)
            else add(containerId, fragment, tag)
            commit()
        }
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
     * A screen's companion implements this to turn the result code and intent returned by the
     * activity into its typed result.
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
            // This must equal getForceCloseActionName of the target, so clazz has to be the
            // concrete activity class, not a base class.
            val intent = Intent("$RTU_UI_ACTION_FORCE_CLOSE${clazz.simpleName}")
            intent.putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
