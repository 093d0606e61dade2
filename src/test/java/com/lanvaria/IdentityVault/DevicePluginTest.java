/*
 * Exercises DevicePlugin, VaultPlugin and IdentityVaultPlugin on a device that ActivityHost sets
 * up as secure or not. Each test calls start first, which fills the app and host fields. A prompt
 * round trip takes three steps in order: host.startRequested picks up the activity start the
 * plugin asked for, ActivityHost.answer plays the user's response, and host.returnResult hands the
 * result back. Errors are compared by their numeric code, for instance 13 for a cancel and 17 for
 * a lockout.
 */
package com.lanvaria.IdentityVault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.view.WindowManager;

import app.biometric.BiometricHelper;

import com.brarerix.rs.ingretire.Plugins;
import com.lanvaria.auth.BiometricActivity;

import host.ActivityHost;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginTest {
    private Plugins app;
    private ActivityHost host;

    /**
     * Sets up the device before the activity is built, then wraps the started activity in an
     * ActivityHost that handles prompts.
     */
    private Plugins start(boolean secureDevice) {
        ActivityHost.setUpDevice(RuntimeEnvironment.getApplication(), secureDevice);
        BiometricHelper.getInstance().clearAuthentication();    // the helper is process-wide: no lockout left from another test
        app = new Plugins();
        host = new ActivityHost(app.controller.get());
        return app;
    }

    private Object device(String action, String args) throws Exception {
        // Returns the JSON value of the call's last result, and throws if the call sent none.
        return app.exec("DevicePlugin", action, args).value();
    }

    /** Opens the prompt the last call asked for, answers it as the user and returns the call's result. */
    private Plugins.Call prompt(Plugins.Call call, String answer, int errorCode) {
        // Fails unless the call asked for an activity to be started.
        assertNotNull(host.startRequested());
        // The message passed along is always "error " followed by the code, so a success gets
        // "error 0".
        ActivityHost.answer(answer, errorCode, "error " + errorCode);
        assertTrue(host.returnResult());
        return call;
    }

    private static int code(Plugins.Call call) throws Exception {
        // Asserting ERROR first keeps a successful call from passing; the code is then read from
        // the message's code field.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call.last().getStatus());
        return new JSONObject(call.message()).getInt("code");
    }

    @Test
    public void deviceSecurityQueriesAnswerFromTheDevice() throws Exception {
        start(true);
        assertEquals("strong", device("getBiometricStrengthLevel", "[]"));
        assertEquals(true, device("isSystemPasscodeSet", "[]"));
        // The hardware list comes back as a JSON array and is compared as text.
        assertEquals("[\"fingerprint\"]", device("getAvailableHardware", "[]").toString());
        assertEquals(true, device("isBiometricsEnabled", "[]"));
        assertEquals(true, device("isBiometricsSupported", "[]"));
        assertEquals("granted", device("isBiometricsAllowed", "[]"));
        assertEquals(false, device("hasSecureHardware", "[]"));     // the keystore is software here
    }

    @Test
    public void aDeviceWithoutBiometricsOrPasscode() throws Exception {
        start(false);
        // Without biometrics or a passcode, the strength level still reads weak.
        assertEquals("weak", device("getBiometricStrengthLevel", "[]"));
        assertEquals(false, device("isSystemPasscodeSet", "[]"));
        assertEquals("[]", device("getAvailableHardware", "[]").toString());
        assertEquals(false, device("isBiometricsSupported", "[]"));
    }

    @Test
    public void privacyScreenHidesTheAppInTheBackground() throws Exception {
        start(true);
        // A single boolean is not enough; the two-argument form below turns hiding on.
        Plugins.Call bad = app.exec("DevicePlugin", "setHideScreenOnBackground", "[true]");
        assertEquals("could not parse boolean value for 'enabled'", new JSONObject(bad.message()).getString("message"));
        app.exec("DevicePlugin", "setHideScreenOnBackground", "[true, false]");
        assertEquals(true, device("isHideScreenOnBackgroundEnabled", "[]"));
        Activity activity = app.controller.get();

        // Pausing with hiding on sets FLAG_SECURE on the window.
        app.controller.pause();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Once the looper idles, the home-key broadcast shows the privacy dialog.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Resuming dismisses the dialog and clears FLAG_SECURE again.
        app.controller.resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void standAlonePromptAnswersAndMapsItsErrors() throws Exception {
        start(true);
        String config = "[{\"androidBiometricsPromptTitle\":\"Sign in\"}]";
        assertEquals(PluginResult.Status.OK.ordinal(),
                prompt(app.exec("DevicePlugin", "showBiometricPrompt", config), "success", 0).last().getStatus());
        // Each outcome maps to a code: cancel gives 13, no hardware 8, nothing enrolled 5 and
        // lockout 17.
        assertEquals(13, code(prompt(app.exec("DevicePlugin", "showBiometricPrompt", config), "cancel", 0)));
        assertEquals(8, code(prompt(app.exec("DevicePlugin", "showBiometricPrompt", config),
                "error", BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT)));
        assertEquals(5, code(prompt(app.exec("DevicePlugin", "showBiometricPrompt", config),
                "error", BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS)));
        assertEquals(17, code(prompt(app.exec("DevicePlugin", "showBiometricPrompt", config),
                "error", BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT)));
        // The lockout outlives the prompt because it is held in the process-wide helper that start
        // clears.
        assertEquals(true, device("isLockedOutOfBiometrics", "[]"));

        // While locked out, the next prompt fails before it is shown.
        Plugins.Call lockedOut = app.exec("DevicePlugin", "showBiometricPrompt", config);
        // Here startRequested is called but not asserted, unlike in prompt.
        host.startRequested();
        assertTrue(host.returnResult());
        assertEquals(17, code(lockedOut));
    }

    @Test
    public void deviceSecuredVaultsUnlockThroughThePrompt() throws Exception {
        start(true);
        // The shadow lets the loop below switch whether BiometricManager reports that it can
        // authenticate.
        ShadowBiometricManager biometrics = Shadow.extract(app.controller.get().getSystemService(BiometricManager.class));
        // The screen turns while the vault's prompt is open: the new activity gets the answer.
        String turn = "{\"key\":\"d-turn\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\"}";
        app.exec("VaultPlugin", "setup", "[" + turn + "]");
        // A device-secured vault is locked right after setup.
        assertEquals("true", app.exec("VaultPlugin", "isLocked", "[" + turn + "]").value());
        Plugins.Call unlock = app.exec("VaultPlugin", "requestBiometricPrompt", "[" + turn + "]");
        // The intent the plugin started for a result is used to build the prompt activity by hand.
        Intent request = shadowOf(app.controller.get()).getNextStartedActivityForResult().intent;
        ActivityController<BiometricPromptActivity> turned = Robolectric.buildActivity(BiometricPromptActivity.class, request).setup();
        // Recreating before the answer makes the recreated activity the one that receives it.
        turned.recreate();
        ActivityHost.answer("success", 0, null);
        // The recreated activity's result code is handed back to the plugin's activity as the
        // result of the original request, with no data.
        shadowOf(app.controller.get()).receiveResult(request, shadowOf(turned.get()).getResultCode(), null);
        assertEquals(PluginResult.Status.OK.ordinal(), unlock.last().getStatus());

        for (String type : new String[] {"Biometrics", "SystemPasscode", "Both"}) {
            // the strong vault for a strong sensor or the passcode; a passcode alone with the
            // passcode preferred gives the weak vault
            biometrics.setCanAuthenticate(!type.equals("Both"));
            String c = "{\"key\":\"d-" + type + "\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"" + type
                    + "\",\"androidBiometricsPreferStrongVaultOrSystemPasscode\":\"SystemPasscode\"}";
            app.exec("VaultPlugin", "setup", "[" + c + "]");
            assertEquals("true", app.exec("VaultPlugin", "isLocked", "[" + c + "]").value());
            prompt(app.exec("VaultPlugin", "requestBiometricPrompt", "[" + c + "]"), "success", 0);
            app.exec("VaultPlugin", "setValue", "[" + c + ",\"a\",\"1\"]");
            app.exec("VaultPlugin", "lock", "[" + c + "]");
            // Reading from a locked device-secured vault gives code 15.
            assertEquals(15, code(app.exec("VaultPlugin", "getValue", "[" + c + ",\"a\"]")));
            // A cancelled unlock gives 13, and a further prompt is needed before the value can be
            // read.
            assertEquals(13, code(prompt(app.exec("VaultPlugin", "requestBiometricPrompt", "[" + c + "]"), "cancel", 0)));
            prompt(app.exec("VaultPlugin", "requestBiometricPrompt", "[" + c + "]"), "success", 0);
            assertEquals("1", app.exec("VaultPlugin", "getValue", "[" + c + ",\"a\"]").value());
            // Both, with no authentication available and the passcode preferred, gives the weak
            // vault; the other two types give the strong one.
            assertEquals(type.equals("Both") ? DeviceSecurityWeakVault.class : DeviceSecurityStrongVault.class,
                    VaultManager.getVaultByKey("d-" + type).getClass());
        }
    }

    @Test
    public void authActivityReturnsItsResultToItsCaller() {
        start(true);
        // The activity is built directly from an empty intent, without a plugin call.
        Activity prompt = Robolectric.buildActivity(BiometricActivity.class, new Intent()).setup().get();
        ActivityHost.answer("success", 0, null);
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());

        prompt = Robolectric.buildActivity(BiometricActivity.class, new Intent()).setup().get();
        // A permanent lockout also maps to 17, sent back as JSON in the error extra together with
        // RESULT_CANCELED.
        ActivityHost.answer("error", BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT, "locked");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prompt).getResultCode());
        assertEquals("{\"code\":17}", shadowOf(prompt).getResultIntent().getStringExtra("error"));

        // The screen turns while the prompt is open: the new activity gets the answer.
        ActivityController<BiometricActivity> turned = Robolectric.buildActivity(BiometricActivity.class, new Intent()).setup();
        // This repeats the turn from the vault test, but without a plugin waiting for the result.
        turned.recreate();
        ActivityHost.answer("success", 0, null);
        assertEquals(Activity.RESULT_OK, shadowOf(turned.get()).getResultCode());
    }

    @Test
    public void getOrCreateAnswersAndChecksItsConfig() throws Exception {
        start(false);
        // On an insecure device, getOrCreate with only a key answers once.
        Plugins.Call call = app.exec("IdentityVaultPlugin", "getOrCreate", "[{\"key\":\"k\"}]");
        assertEquals(PluginResult.Status.OK.ordinal(), call.last().getStatus());
        // keepCallback is false, so the call gets a single result.
        assertFalse(call.last().getKeepCallback());
        // Without a config argument, the call fails with code 3.
        assertEquals(3, code(app.exec("IdentityVaultPlugin", "getOrCreate", "[]")));
    }
}
