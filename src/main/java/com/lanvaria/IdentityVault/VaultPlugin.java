/*
 * Bridges Cordova JavaScript calls to a VaultManager. execute sends each action name to a handler
 * that parses the vault config from argument 0, calls the manager and answers through the
 * CallbackContext. One-shot actions close their callback with a single OK or ERROR result.
 * onUnlock, onLock, onError and onConfigChanged instead register listeners whose callbacks stay
 * open so each later event reaches JavaScript. requestBiometricPrompt stores its callback in a
 * field and starts a separate activity, and onActivityResult answers that stored callback and then
 * clears it.
 */
package com.lanvaria.IdentityVault;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.AuthPayload;

public class VaultPlugin extends CordovaPlugin {

  /**
   * Holds the error callbacks registered by onError, keyed by config.key. A later onError for the
   * same key replaces the earlier callback, and onVaultError looks entries up by payload text.
   */
  private final HashMap callbacksByKey = new HashMap<String, CallbackContext>();
  /**
   * A single manager is shared by every action of this plugin instance.
   */
  private final VaultManager vault = new VaultManager();
  /**
   * The callback of the pending biometric prompt, set by requestBiometricPrompt and read then
   * cleared by onActivityResult. A second request before the result arrives overwrites it.
   */
  private CallbackContext callbackContext;

  private void sendSuccess(CallbackContext callbackContext) {
    // Closes the callback with an empty OK result.
    this.sendBooleanResult(callbackContext, false);
  }

  private void sendBooleanResult(CallbackContext callbackContext, Boolean value) {
    // The payload is always a null string; value only controls whether Cordova keeps the callback
    // open, which is why onUnlocked passes true and sendSuccess passes false.
    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, (String) null);
    pluginResult.setKeepCallback(value);
    callbackContext.sendPluginResult(pluginResult);
  }

  private void sendError(CallbackContext callbackContext, VaultException exception) {
    // A config-changed error is never sent as it is. The vault is upgraded to the new config, that
    // vault's error listener gets a locked error, and the caller receives a locked error too.
    if (exception instanceof VaultConfigChangedException) {
      try {
        this.vault.upgradeVault(((VaultConfigChangedException)exception).config);
        VaultManager.getVaultByKey(((VaultConfigChangedException)exception).config.key)
          .notifyError(new VaultLockedException());

        // Thrown only to fall into the catch below, so this path and a failing upgradeVault or
        // lookup share one reporting route. The recursive call then takes the plain serialization
        // branch unless the new error is again a config change.
        throw new VaultLockedException();
      }
      catch (VaultException e) {
        this.sendError(callbackContext, e);
      }
      return;
    }

    // Ends the callback with the serialized error object.
    JSONObject json = ErrorJsonSerializer.serialize(exception);
    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, json);
    pluginResult.setKeepCallback(false);
    callbackContext.sendPluginResult(pluginResult);
  }

  private void sendErrorJson(CallbackContext callbackContext, JSONObject json) {
    // Used for errors already serialized as JSON, such as those returned by the biometric
    // activity.
    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, json);
    pluginResult.setKeepCallback(false);
    callbackContext.sendPluginResult(pluginResult);
  }

  private void sendStringResult(CallbackContext callbackContext, String value) {
    this.sendStringResultWithFlag(callbackContext, value, false);
  }

  private void sendStringResultWithFlag(CallbackContext callbackContext, String value, Boolean flag) {
    // value may be null; flag decides whether the callback stays open for more results.
    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, value);
    pluginResult.setKeepCallback(flag);
    callbackContext.sendPluginResult(pluginResult);
  }

  private void setup(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // Binds the host activity to this config's vault; a parse failure is reported through
      // sendError like any other action.
      this.vault.setActivity(config, this.cordova.getActivity());

      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  private VaultConfig parseConfig(JSONArray args) throws VaultStateException {
    VaultConfig config = null;
    try {
      // Argument 0 must be a JSON object; a missing or non-object entry raises JSONException.
      JSONObject configObj = args.getJSONObject(0);
      config = new VaultConfig(configObj);
    }
    catch (JSONException e) {
      String message = e.getLocalizedMessage();
      // Rewrites org.json's missing-key message into one naming the required property, so "No
      // value for key" becomes a message about the missing 'key' property. Other JSON errors keep
      // their text.
      if (message.contains("No value for ")) {
        message = message.replace("No value for ", "");
        message = String.format("Config object is missing the required '%s' property. [Docs: https://ionic.io/docs/identity-vault/interfaces/identityvaultconfig]", message);
        throw new VaultStateException(message);
      }
      else {
        throw new VaultStateException(e.getLocalizedMessage());
      }
    }

    return config;
  }

  private Object getArg(JSONArray args, int index, String name)
    throws VaultStateException {
    // isNull is true both for an index past the end and for an explicit JSON null, so either case
    // throws "<name> missing". Other values are returned uncast.
    if (args.isNull(index)) {
      throw new VaultStateException(name + " missing");
    }
    else {
      return args.opt(index);
    }
  }

  private Void sendVaultConfig(CallbackContext callbackContext, VaultConfig newConfig) {
    try {
      // Sent as a JSON string with the callback kept open, so later config changes reach the same
      // listener.
      String jsonStr = newConfig.toJson().toString();
      this.sendStringResultWithFlag(callbackContext, jsonStr, true);
    }
    catch (VaultException e) {
      this.sendError(callbackContext, e);
    }

    // Returns null only to satisfy the Void result of the listener lambda.
    return null;
  }

  private Void onVaultError(AuthPayload authPayload) {
    // Error results here keep the callback open, so one onError registration receives every later
    // error.
    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, authPayload.json);
    pluginResult.setKeepCallback(true);
    CallbackContext callbackContext = (CallbackContext) this.callbacksByKey.get(authPayload.text);
    // With no callback registered under that text, the error is dropped without any result.
    if (callbackContext != null) {
      callbackContext.sendPluginResult(pluginResult);
    }

    return null;
  }

  private Void onTimeout(CallbackContext callbackContext, Boolean didTimeOut) {
    try {
      JSONObject json = new JSONObject();
      // The payload is {"timeout": didTimeOut}, and the callback is kept open for later lock
      // events.
      json.put("timeout", didTimeOut);
      this.sendStringResultWithFlag(callbackContext, json.toString(), true);
    }
    catch (JSONException e) {
      this.sendError(callbackContext, new VaultException(e.toString()));
    }

    return null;
  }

  /**
   * Fires on each unlock event with an empty result; the callback stays open.
   */
  private Void onUnlocked(CallbackContext callbackContext, Void unused) {
    this.sendBooleanResult(callbackContext, true);

    return null;
  }

  private void startBiometricPrompt(VaultConfig config) {
    // The intent carries the vault key under "key", and request code 65500 must match the check in
    // onActivityResult.
    Intent intent = new Intent(this.cordova.getActivity().getApplicationContext(), BiometricPromptActivity.class);
    intent.putExtra("key", config.key);
    this.cordova.startActivityForResult(this, intent, 65500);
  }

  void onUnlock(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // Each unlock event calls onUnlocked with this call's callback. Nothing is sent when
      // registration succeeds; only a parse failure is answered here.
      this.vault.setUnlockListener(config, value -> this.onUnlocked(callbackContext, value));
    }
    catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void removeValue(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // The config is parsed before the key is read, so a bad config is reported before a missing
      // key.
      String key = (String) this.getArg(args, 1, "key");
      this.vault.removeValue(config, key);

      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void requestBiometricPrompt(JSONArray args, CallbackContext callbackContext) {
    // Stored before parsing so onActivityResult can answer it; a parse failure is answered here
    // and leaves the field set.
    this.callbackContext = callbackContext;
    try {
      VaultConfig config = this.parseConfig(args);
      // Starting the activity is posted to the UI thread. This method returns before the prompt
      // finishes, and the result arrives through onActivityResult.
      this.cordova.getActivity().runOnUiThread(() -> this.startBiometricPrompt(config));
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void setCustomPasscode(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      String passcode = (String) this.getArg(args, 1, "passcode");
      // The passcode comes from argument 1; success closes the callback with an empty result.
      this.vault.setPasscode(config, passcode);

      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void setValue(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      String key = (String) this.getArg(args, 1, "key");
      String value = (String) this.getArg(args, 2, "value");
      this.vault.setValue(config, key, value);

      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    } catch (ClassCastException e) {
      VaultException error = new VaultStateException("key must be a string");
      this.sendError(callbackContext, error);
    }
  }

  void unlock(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      this.vault.unlockVault(config);

      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void updateConfig(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      this.vault.updateConfig(config);

      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
    // The string switch matches each action name exactly and case-sensitively.
    switch (action) {
      case "appResumed":
        this.appResumed(args, callbackContext);
        break;
      case "clear":
        this.clear(args, callbackContext);
        break;
      case "doesVaultExist":
        this.doesVaultExist(args, callbackContext);
        break;
      case "exportVault":
        this.exportVault(args, callbackContext);
        break;
      case "importVault":
        this.importVault(args, callbackContext);
        break;
      case "getKeys":
        this.getKeys(args, callbackContext);
        break;
      case "getValue":
        this.getValue(args, callbackContext);
        break;
      case "removeValue":
        this.removeValue(args, callbackContext);
        break;
      case "setValue":
        this.setValue(args, callbackContext);
        break;
      case "requestBiometricPrompt":
        this.requestBiometricPrompt(args, callbackContext);
        break;
      case "isLocked":
        this.isLocked(args, callbackContext);
        break;
      case "unlock":
        this.unlock(args, callbackContext);
        break;
      case "setCustomPasscode":
        this.setCustomPasscode(args, callbackContext);
        break;
      case "isEmpty":
        this.isEmpty(args, callbackContext);
        break;
      case "lock":
        this.lock(args, callbackContext);
        break;
      case "setup":
        this.setup(args, callbackContext);
        break;
      case "getVaultConfig":
        this.getVaultConfig(args, callbackContext);
        break;
      case "onConfigChanged":
        this.onConfigChanged(args, callbackContext);
        break;
      case "onError":
        this.onError(args, callbackContext);
        break;
      case "onLock":
        this.onLock(args, callbackContext);
        break;
      case "updateConfig":
        this.updateConfig(args, callbackContext);
        break;
      case "onUnlock":
        this.onUnlock(args, callbackContext);
        break;
      default:
        // An unknown action is answered with an error on its callback.
        VaultException error = new VaultException("Method not found: " + action);
        this.sendError(callbackContext, error);
        break;
    }

    // Always returns true, so Cordova never treats an action as unhandled; unknown actions are
    // reported through the callback instead.
    return true;
  }

  void appResumed(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // No success result is sent; the callback only hears about a parse or initialization
      // failure.
      this.vault.initializeVault(config);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void clear(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      this.vault.clearVault(config);
      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void doesVaultExist(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // Booleans are returned as the strings "true" or "false", not as JSON booleans.
      String result = this.vault.doesVaultExist(config) ? "true" : "false";
      this.sendStringResult(callbackContext, result);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void exportVault(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // The exported data string is sent back unchanged as the OK payload.
      String json = this.vault.exportData(config);

      this.sendStringResult(callbackContext, json);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);
  }

  void getKeys(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);

      // The key list comes back as one string from the manager and is sent without further
      // processing.
      String keys = this.vault.exportKeys(config);
      this.sendStringResult(callbackContext, keys);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void getValue(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      String key = (String) this.getArg(args, 1, "key");
      String value = this.vault.getValue(config, key);
      this.sendStringResult(callbackContext, value);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void getVaultConfig(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);

      VaultConfig returnedConfig = this.vault.getConfig(config);
      // Sends the manager's view of the config, which may differ from the one passed in.
      this.sendStringResult(callbackContext, returnedConfig.toJson().toString());
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void importVault(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      String json = (String) getArg(args , 1, "json");
      // Argument 1 is passed to importData as the data string; success closes the callback with an
      // empty result.
      this.vault.importData(config, json);

      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    Log.d("IV", "in onActivityResult");
    Log.d("IV", "requestCode: " + requestCode);
    Log.d("IV", "REQUEST_CODE_BIOMETRIC: 65500");
    Log.d("IV", "resultCode: " + resultCode);
    Log.d("IV", "Activity.RESULT_OK: " + Activity.RESULT_OK);
    Log.d("IV", "Intent data is null: " + (data == null));

    // Results for other request codes are ignored without touching the stored callback.
    if (requestCode != 65500) {
      return;
    }

    if (resultCode == Activity.RESULT_OK) {
      // RESULT_OK closes the stored callback with an empty success.
      this.sendSuccess(this.callbackContext);
    }
    else {
      String errorJson = "";
      try {
        // A null intent throws NullPointerException here. Otherwise the activity's errorJson extra
        // is parsed and forwarded as it is.
        errorJson = data.getStringExtra("errorJson");
        JSONObject error = new JSONObject(errorJson);
        this.sendErrorJson(this.callbackContext, error);
      }
      catch (NullPointerException e) {
        e.printStackTrace();
        VaultException exception = new VaultException();
        this.sendError(this.callbackContext, exception);
      }
      catch (JSONException e) {
        // Unparseable error JSON is replaced by a generic VaultException.
        e.printStackTrace();
        System.out.println(errorJson);
        VaultException exception = new VaultException();
        this.sendError(this.callbackContext, exception);
      }
    }

    // Cleared after every handled prompt result, so the next requestBiometricPrompt starts with no
    // stale callback.
    this.callbackContext = null;
  }

  @Override
  public void onStop() {
    super.onStop();
    // Each cached vault notes when the host activity stopped, for lockAfterBackgrounded.
    this.vault.markActivity();
  }

  void isEmpty(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      String returnString = this.vault.isEmpty(config) ? "true" : "false";
      this.sendStringResult(callbackContext, returnString);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void isLocked(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // isLocked answers with needsPasscode, sent as "true" or "false".
      String returnString = this.vault.needsPasscode(config) ? "true" : "false";
      this.sendStringResult(callbackContext, returnString);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void lock(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      this.vault.lock(config);

      this.sendSuccess(callbackContext);
    } catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void onConfigChanged(JSONArray args, CallbackContext callbackContext) {
    // Applies to every vault, not to one config. Each changed config is sent as a JSON string with
    // keep-callback true.
    this.vault.setVaultListener(value -> this.sendVaultConfig(callbackContext, value));
  }

  void onError(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // The callback is registered under config.key, the key that onVaultError later looks up by
      // payload text.
      this.callbacksByKey.put(config.key, callbackContext);
      this.vault.setErrorListener(config, value -> this.onVaultError(value));
    }
    catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }

  void onLock(JSONArray args, CallbackContext callbackContext) {
    try {
      VaultConfig config = this.parseConfig(args);
      // Each lock event calls onTimeout with the listener's Boolean, which is sent as the timeout
      // flag.
      this.vault.setLockListener(config, value -> this.onTimeout(callbackContext, value));
    }
    catch (VaultException error) {
      this.sendError(callbackContext, error);
    }
  }
}
