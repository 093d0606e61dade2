/*
 * Cordova plugin that answers JavaScript questions about device biometrics and runs a biometric
 * prompt that is not tied to a vault. execute sends each action name to a handler, and each
 * handler replies once through its CallbackContext. showBiometricPrompt stores its callback in a
 * field and launches NonVaultBiometricPromptActivity with request code 65500. onActivityResult
 * answers that stored callback and then clears it. initialize registers two receivers and
 * onDestroy unregisters them: one clears the lockout record, and the other shows a cover dialog
 * when home, recents or a gesture closes system dialogs. onPause and onResume switch FLAG_SECURE
 * on the app window.
 */
package com.lanvaria.IdentityVault;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import app.biometric.AutoDismissDialog;
import app.biometric.BiometricHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePlugin extends CordovaPlugin {
  /**
   * These are static, so every instance of the plugin shares the same helper and the same cover
   * dialog.
   */
  private static BiometricHelper biometricHelper;
  private static AutoDismissDialog lockScreenDialog;
  /**
   * Holds only the callback of the most recent showBiometricPrompt call, from the launch until
   * onActivityResult.
   */
  private CallbackContext callbackContext;

  private void sendPromptError(CallbackContext callback, PromptException err) {
    JSONObject json = ErrorJsonSerializer.serialize(err);
    sendErrorJson(callback, json);
  }

  private void sendErrorJson(CallbackContext callback, JSONObject json) {
    PluginResult result = new PluginResult(PluginResult.Status.ERROR, json);
    // keepCallback is false, so the JavaScript call settles on this single result.
    result.setKeepCallback(false);
    callback.sendPluginResult(result);
  }

  private void sendAvailableHardware(JSONArray data, CallbackContext callbackContext) {
    JSONArray result = biometricHelper.getSupportedTypes(this.cordova.getActivity());

    sendArray(callbackContext, result);
  }

  private void sendBiometricStrength(JSONArray data, CallbackContext callbackContext) {
    String result = biometricHelper.getBiometricStrength(this.cordova.getActivity());

    sendString(callbackContext, result);
  }

  private void sendSecureHardware(JSONArray data, CallbackContext callbackContext) {
    boolean result = biometricHelper.supportsHardwareKeystore(this.cordova.getContext());
    sendBoolean(callbackContext, result);
  }

  /**
   * Always replies "granted" without checking anything.
   */
  private void sendBiometricsAllowed(JSONArray data, CallbackContext callbackContext) {
    sendString(callbackContext, "granted");
  }

  /**
   * isBiometricsEnabled is answered by whether strong biometrics are available.
   */
  private void sendBiometricsEnabled(JSONArray data, CallbackContext callbackContext) {
    boolean result = biometricHelper.isStrongBiometricAvailable(this.cordova.getActivity());

    sendBoolean(callbackContext, result);
  }

  private void sendBiometricsSupported(JSONArray data, CallbackContext callbackContext) {
    boolean result = biometricHelper.canAuthenticateWithBiometrics(this.cordova.getActivity());
    sendBoolean(callbackContext, result);
  }

  /**
   * The dialog counts as attached when its decor view has a parent. Each link is null-checked
   * before the next, but lockScreenDialog itself must be non-null before this is called.
   */
  private boolean isDialogAttached() {
     return DevicePlugin.lockScreenDialog.getWindow() != null &&
            DevicePlugin.lockScreenDialog.getWindow().getDecorView() != null &&
            DevicePlugin.lockScreenDialog.getWindow().getDecorView().getParent() != null;
  }

  private final BroadcastReceiver lockoutResetReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Clears the lockout record once the system reports that fingerprint lockout has reset, the
      // same call a successful prompt makes.
      if ("com.android.server.fingerprint.ACTION_LOCKOUT_RESET".equals(intent.getAction())) {
        DevicePlugin.biometricHelper.clearAuthentication();
      }
    }
  };

  private void sendHideScreenOnBackground(JSONArray data, CallbackContext callbackContext) {
    boolean result = biometricHelper.isHideScreenOnBackground();

    sendBoolean(callbackContext, result);
  }

  /**
   * isLockedOutOfBiometrics is answered by BiometricHelper.isAuthenticated.
   */
  private void sendLockedOut(JSONArray data, CallbackContext callbackContext) {
    boolean result = biometricHelper.isAuthenticated();

    sendBoolean(callbackContext, result);
  }

  private void sendSystemPasscodeSet(JSONArray data, CallbackContext callbackContext) {
    boolean result = biometricHelper.isDeviceSecure(this.cordova.getActivity());

    sendBoolean(callbackContext, result);
  }

  private void launchPrompt(String config) {
    Intent intent = new Intent(this.cordova.getActivity().getApplicationContext(), NonVaultBiometricPromptActivity.class);
    intent.putExtra("promptConfig", config);
    // Starting through cordova routes the result back to this plugin's onActivityResult, which
    // matches on 65500.
    this.cordova.startActivityForResult(this, intent, 65500);
  }

  /**
   * Reads the enabled flag from data[0] and a second flag from data[1]. If either is missing or
   * not a boolean, the reply is the same error, even though its message only names 'enabled'.
   */
  private void setHideScreenOnBackground(JSONArray data, CallbackContext callbackContext) {
    try {
      boolean enabled = data.getBoolean(0);
      boolean pluginAvail = data.getBoolean(1);

      biometricHelper.setHideScreenOnBackground(enabled, pluginAvail);
      this.sendOk(callbackContext);
    } catch (JSONException err) {
      PromptException parseErr = new PromptException("could not parse boolean value for 'enabled'");
      this.sendPromptError(callbackContext, parseErr);
    }
  }

  private void showBiometricPrompt(JSONArray data, CallbackContext callbackContext) {
    // The callback is stored before parsing, so onActivityResult can answer it once the prompt
    // activity returns.
    this.callbackContext = callbackContext;
    try {
      JSONObject promptConfigJson = data.getJSONObject(0);
      // The config is turned back into a string because it travels to the activity as an intent
      // extra.
      String promptConfig = promptConfigJson.toString();

      Activity activity = this.cordova.getActivity();
      // execute is not called on the UI thread, so the launch is posted there.
      activity.runOnUiThread(() -> {
        this.launchPrompt(promptConfig);
      });
    } catch (JSONException err) {
      this.sendPromptError(callbackContext, new PromptException(err.getLocalizedMessage()));
    }
  }

  private void sendOk(CallbackContext callbackContext) {
    // The cast to String picks one PluginResult constructor, since a bare null would be ambiguous
    // between the overloads.
    PluginResult result = new PluginResult(PluginResult.Status.OK, (String) null);
    result.setKeepCallback(false);
    callbackContext.sendPluginResult(result);
  }

  private void sendString(CallbackContext callbackContext, String value) {
    PluginResult result = new PluginResult(PluginResult.Status.OK, value);
    result.setKeepCallback(false);
    callbackContext.sendPluginResult(result);
  }

  private void sendArray(CallbackContext callbackContext, JSONArray value) {
    // A null list from the helper becomes an empty array, so JavaScript always receives an array.
    if (value == null) {
      value = new JSONArray();
    }

    PluginResult result = new PluginResult(PluginResult.Status.OK, value);
    result.setKeepCallback(false);
    callbackContext.sendPluginResult(result);
  }

  private void sendBoolean(CallbackContext callbackContext, boolean value) {
    PluginResult result = new PluginResult(PluginResult.Status.OK, value);
    result.setKeepCallback(false);
    callbackContext.sendPluginResult(result);
  }

  @Override
  public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
    // Unknown actions send no reply, and the method still returns true.
    switch (action) {
      case "getAvailableHardware":
        sendAvailableHardware(data, callbackContext);

        break;
      case "getBiometricStrengthLevel":
        sendBiometricStrength(data, callbackContext);

        break;
      case "hasSecureHardware":
        sendSecureHardware(data, callbackContext);

        break;
      case "isBiometricsAllowed":
        sendBiometricsAllowed(data, callbackContext);

        break;
      case "isBiometricsEnabled":
        sendBiometricsEnabled(data, callbackContext);

        break;
      case "isBiometricsSupported":
        sendBiometricsSupported(data, callbackContext);

        break;
      case "isHideScreenOnBackgroundEnabled":
        sendHideScreenOnBackground(data, callbackContext);

        break;
      case "setHideScreenOnBackground":
        setHideScreenOnBackground(data, callbackContext);

        break;
      case "isLockedOutOfBiometrics":
        sendLockedOut(data, callbackContext);

        break;
      case "isSystemPasscodeSet":
        sendSystemPasscodeSet(data, callbackContext);

        break;
      case "showBiometricPrompt":
        showBiometricPrompt(data, callbackContext);

        break;

      default:
        break;
    }

    return true;
  }

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);

    biometricHelper = BiometricHelper.getInstance();

    IntentFilter filter = new IntentFilter("com.android.server.fingerprint.ACTION_LOCKOUT_RESET");

    // Registered with no permission and a null handler, so onReceive runs on the main thread. Both
    // receivers are unregistered in onDestroy.
    cordova.getContext().registerReceiver(lockoutResetReceiver, filter, null, null);
    cordova.getContext().registerReceiver(dialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), null, null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Results for other request codes are ignored. On a non-OK result, the prompt activity's
    // errorJson is forwarded as it is; for example, a user cancel arrives as the serialized
    // UserCancelledException. If the JSON cannot be parsed, a generic PromptException is sent
    // instead.
    if (requestCode == 65500) {
      if (resultCode == Activity.RESULT_OK) {
        sendOk(this.callbackContext);
      } else {
        String errorJson = intent.getStringExtra("errorJson");

        try {
          JSONObject errorObj = new JSONObject(errorJson);
          sendErrorJson(this.callbackContext, errorObj);
        } catch (JSONException err) {
          err.printStackTrace();
          System.out.println(errorJson);
          this.sendPromptError(this.callbackContext, new PromptException());
        }
      }

      // Cleared so that a later result cannot answer a call that has already settled.
      this.callbackContext = null;
    }
  }

  @Override
  public void onDestroy() {
    if (DevicePlugin.lockScreenDialog != null) {
      DevicePlugin.lockScreenDialog.dismiss();
      DevicePlugin.lockScreenDialog = null;
    }
    
    this.cordova.getContext().unregisterReceiver(this.dialogReceiver);
    this.cordova.getContext().unregisterReceiver(this.lockoutResetReceiver);

    super.onDestroy();
  }

  @Override
  public void onPause(boolean multitasking) {
    super.onPause(multitasking);

    if (biometricHelper.isHideScreenOnBackground()) {
      // FLAG_SECURE on pause keeps the window content out of the recents thumbnail and out of
      // screenshots.
      this.cordova.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  /**
   * Reads the platform resource config_navBarInteractionMode. A value of 2 returns true; if the
   * resource is missing, the identifier is 0 and the method returns false.
   */
  private boolean isGestureNavigationEnabled(Context context) {
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");

    if (resourceId > 0) {
      return resources.getInteger(resourceId) == 2;
    }

    return false;
  }

  private final BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
    final String reasonExtra = "reason";
    final String homeKeyValue = "homekey";
    final String recentAppsValue = "recentapps";
    final String fsGestureValue = "fs_gesture";

    @Override
    public void onReceive(Context context, Intent intent) {
      // The receiver only acts on API 31 and above, or when gesture navigation is detected.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || DevicePlugin.this.isGestureNavigationEnabled(context)) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
          String reason = intent.getStringExtra(this.reasonExtra);

          if (reason != null) {
            switch (reason) {
              case homeKeyValue:
              case recentAppsValue:
              case fsGestureValue:
                DevicePlugin.this.onRecentAppsTriggered(true);

                break;
              default:
                break;
            }
          }
        }
      }
    }
  };

  /**
   * The receiver passes true and onResume passes false. On false, or when hide-on-background is
   * off, any cover dialog is dismissed. On true, an old dialog that is still attached is
   * dismissed, and a new AutoDismissDialog is shown only if the context is an AppCompatActivity
   * that is not finishing and the new dialog is neither showing nor attached.
   */
  public void onRecentAppsTriggered(boolean isDialogCall) {
    if (biometricHelper.isHideScreenOnBackground() && isDialogCall) {
      if (DevicePlugin.lockScreenDialog != null) {
        if (DevicePlugin.this.isDialogAttached()) {
          DevicePlugin.lockScreenDialog.dismiss();
          DevicePlugin.lockScreenDialog = null;
        }
      }
      
      Context context = DevicePlugin.this.cordova.getContext();
      DevicePlugin.lockScreenDialog = new AutoDismissDialog(context);
      
      if (context instanceof androidx.appcompat.app.AppCompatActivity &&
        !((androidx.appcompat.app.AppCompatActivity) context).isFinishing() &&
        !DevicePlugin.lockScreenDialog.isShowing() && !DevicePlugin.this.isDialogAttached()) {
        DevicePlugin.lockScreenDialog.show();
      }
    } else {
      if (DevicePlugin.lockScreenDialog != null) {
        DevicePlugin.lockScreenDialog.dismiss();
        DevicePlugin.lockScreenDialog = null;
      }
    }
  }

  @Override
  public void onResume(boolean multitasking) {
    super.onResume(multitasking);

    // Resuming always removes the cover dialog.
    this.onRecentAppsTriggered(false);

    // Without gesture navigation the secure flag is lifted on resume. With gesture navigation and
    // hide-on-background on, the flag stays set while the app is in the foreground.
    if (!this.isGestureNavigationEnabled(this.cordova.getContext())) {
      Activity activity = this.cordova.getActivity();
      Window aWindow = activity.getWindow();
      aWindow.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    } else if (biometricHelper.isHideScreenOnBackground()) {
      this.cordova.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
  }
}
