/*
 * Tests the base screen flow with a minimal activity built the way the SDK screens build theirs,
 * and checks how the router delivers events. ProbeScreenActivity hands onCreate over to
 * performOnCreate. Its initDependencies builds the UI component and the view model factory, and
 * its create wires up the permission view model. Navigation events trigger the camera request,
 * permission values are appended to granted, each resume runs a check, and answers for request
 * code 2726 go back to the view model. The tests poll the main looper until granted matches the
 * expected list. ScreenNotInitializedTest runs the same activity with the SDK never initialised.
 */
package io.gallero.sdk.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory
import io.gallero.sdk.ui.di.modules.ViewModelFactory
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen skeleton as the screens build theirs: the SDK UI component, the permission view model, performOnCreate. */
class ProbeScreenActivity : NFBaseActivity() {
    /**
     * Set in initDependencies; the lazy view model below reads it on first access, so it has to be
     * set before create touches permissionViewModel.
     */
    private lateinit var factory: ViewModelProvider.Factory
    private val permissionViewModel: PermissionViewModel by viewModels { factory }
    /**
     * Every value the cameraPermissionGranted flow emits, in order, since the tests compare whole
     * lists.
     */
    val granted = mutableListOf<Boolean>()

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * There is no super call here: performOnCreate decides whether the screen goes on. The 502
     * test shows it finishes before any dependency is built when the SDK is uninitialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun initDependencies() {
        // The SDK component comes from a GalleroSDK built over the same Application that
        // GalleroSDKInitializer set up.
        val ui = DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
        // cameraUiSettings is injected by hand through the members injector; the permission test
        // reads useCameraX from it.
        NFBaseActivity_MembersInjector.injectCameraUiSettings(this, ui.cameraUiSettings())
        // The factory knows one view model class. Its use case provider builds
        // CheckCameraPermissionUseCase over the UI component's context.
        factory = ViewModelFactory(mapOf(PermissionViewModel::class.java to
                PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(PermissionsModule(),
                    CheckCameraPermissionUseCase_Factory.create { ui.provideContext() }
                            as Provider<CheckCameraPermissionUseCase>)))
    }

    override fun create(savedInstanceState: Bundle?) {
        // The base class onCreate is called from here, because the onCreate override only hands
        // off to performOnCreate.
        super.onCreate(savedInstanceState)
        permissionViewModel.navEvents.onEach {
            if (it == PermissionEvents.RequestCameraPermission) tryAskCameraPermission()
        }.launchIn(lifecycleScope)
        // Both collectors run in lifecycleScope, so they stop when the activity is destroyed.
        permissionViewModel.cameraPermissionGranted.onEach { granted += it }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a fresh permission check.
        permissionViewModel.checkPermission()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only answers to request code 2726 are forwarded; the test shows the camera request uses
        // that code.
        if (requestCode == 2726) permissionViewModel.cameraPermissionChanged()
    }
}

@RunWith(RobolectricTestRunner::class)
class ScreenBaseTest {
    private fun await(condition: () -> Boolean) {
        // Polls for up to five seconds, draining the main looper between checks so posted work and
        // collectors can run. If the condition never holds, assertTrue fails.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** The permission flow: denied at start -> request (2726), denied again, then granted. */
    @Test
    fun permissionFlowRequestsThenFollowsTheAnswer() {
        GalleroSDKInitializer().initialize(ApplicationProvider.getApplicationContext())
        // setup runs create, start and resume, so the first check and the camera request happen
        // inside this call.
        val activity = Robolectric.buildActivity(ProbeScreenActivity::class.java).setup().get()
        // CAMERA starts out ungranted under Robolectric, so the first value is false and a request
        // follows.
        await { activity.granted == listOf(false) }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(2726, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        assertTrue(activity.cameraUiSettings.useCameraX)

        val camera = arrayOf(Manifest.permission.CAMERA)
        // Calls the callback directly; a denial appends a second false.
        activity.onRequestPermissionsResult(2726, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        await { activity.granted == listOf(false, false) }
        // Before the last callback, the permission is granted in the shadow application as well as
        // in the result array.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(2726, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))
        await { activity.granted == listOf(false, false, true) }
    }

    /** A router event reaches the collector present once, and is not replayed to a later one. */
    @Test
    fun routerDeliversAnEventOnce() = runBlocking {
        val router = RouterImpl()
        val first = mutableListOf<Event>()
        val late = mutableListOf<Event>()
        // UNDISPATCHED runs the collector up to its first suspension, so it is already subscribed
        // when navigate is called.
        val job = launch(start = CoroutineStart.UNDISPATCHED) { router.navEvents.collect { first += it } }
        router.navigate(CommonNavigationEvent.Cancel)
        // This collector subscribes after the event was sent, to check that nothing is replayed to
        // it.
        val lateJob = launch(start = CoroutineStart.UNDISPATCHED) { router.navEvents.collect { late += it } }
        // Gives the other coroutines on the runBlocking thread a turn to handle what was sent.
        kotlinx.coroutines.yield()
        // Collecting never ends on its own, so both jobs are cancelled; otherwise runBlocking
        // would not return.
        job.cancel(); lateJob.cancel()
        assertEquals(listOf<Event>(CommonNavigationEvent.Cancel), first)
        assertEquals(emptyList<Event>(), late)
    }
}

/** Runs in a JVM of its own (pom.xml, surefire execution fresh-jvm): no other test has initialised the SDK there. */
@RunWith(RobolectricTestRunner::class)
class ScreenNotInitializedTest {
    /** The 502 path: without GalleroSDKInitializer the screen finishes with 502 before any dependency is built. */
    @Test
    fun screenFinishesWith502WhenSdkIsNotInitialized() {
        // Only create runs; the result code and the finishing state are both set during it.
        val activity = Robolectric.buildActivity(ProbeScreenActivity::class.java).create().get()
        assertEquals(502, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
