/*
 * Cordova plugin with a single action, getOrCreate. That action checks that the first argument is
 * a JSON object and replies OK with a null payload. Any other action name, or a config that cannot
 * be read, gets an error result built by ErrorJsonFactory.
 */
package com.lanvaria.IdentityVault;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityVaultPlugin extends CordovaPlugin {
  /**
   * A JSON error reading "No value for X" is rewritten into a message that names X as the missing
   * required property. Any other JSON error message passes through unchanged.
   */
  private JSONObject parseConfig(JSONArray data) throws VaultMessageException {
    try {
      return data.getJSONObject(0);
    } catch (JSONException err) {
      String message = err.getLocalizedMessage();

      if (message.contains("No value for ")) {
        message = String.format(
          "Config object is missing the required '%s' property. [Docs: https://ionic.io/docs/identity-vault/interfaces/identityvaultconfig]",
          message.replace("No value for ", "")
        );

        throw new VaultMessageException(message);
      }

      throw new VaultMessageException(err.getLocalizedMessage());
    }
  }

  private void getOrCreate(JSONArray data, CallbackContext callbackContext) {
    try {
      // The parsed config is not used further; the call only checks that it can be read.
      this.parseConfig(data);

      Log.i("TESTING", "THIS IS THE getOrCreate FUNCTION CALL.");

      this.sendVaultResult(callbackContext);
    } catch (VaultThrowable err) {
      this.sendErrorResult(callbackContext, err);
    }
  }

  private void sendVaultResult(CallbackContext callbackContext) {
    Boolean isLocked = Boolean.FALSE;

    sendSuccess(callbackContext, isLocked);
  }

  private void sendSuccess(CallbackContext callbackContext, Boolean response) {
    PluginResult result = new PluginResult(PluginResult.Status.OK, (String) null);
    // The Boolean is passed in as keepCallback, so an isLocked of false does not keep the
    // callback.
    result.setKeepCallback(response);
    callbackContext.sendPluginResult(result);
  }

  private void sendErrorResult(CallbackContext callback, VaultThrowable err) {
    JSONObject errorJson = ErrorJsonFactory.fromException(err);
    PluginResult result = new PluginResult(PluginResult.Status.ERROR, errorJson);

    result.setKeepCallback(false);
    callback.sendPluginResult(result);
  }

  @Override
  public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
    switch (action) {
      case "getOrCreate":
        this.getOrCreate(data, callbackContext);

        break;
      default:
        // The unknown action's name is included in the error message.
        VaultThrowable err = new VaultThrowable("Method not found: " + action);
        this.sendErrorResult(callbackContext, err);
        break;
    }

    return true;
  }

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
