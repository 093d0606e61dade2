/*
 * Builds error JSON objects holding a numeric code, a message and optional extra details.
 */
package com.lanvaria.IdentityVault;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ErrorJsonFactory {
  static JSONObject buildErrorJson(int errorType, String debugMessage, HashMap details) {

    JSONObject errorJson = new JSONObject();
    try {
      errorJson.put("code", errorType);
      errorJson.put("message", debugMessage);
      if (details != null) {
        errorJson.put("extra", new JSONObject(details));
      }
    } catch (JSONException jsonException) {

    }
    return errorJson;
  }

  private static JSONObject createErrorJson(int errorType, String debugMessage) {
    return buildErrorJson(errorType, debugMessage, null);
  }

  /**
   * Example: a VaultMessageException with message "bad key" gives code 3 and "Invalid Arguments
   * Provided: bad key"; a null message leaves just the prefix, and other errors get code 0.
   */
  public static JSONObject fromException(VaultThrowable vaultError) {
    int code = 0;
    String messageKey = "Unhandled Error: ";
    if (vaultError instanceof VaultMessageException) {
      code = 3;
      messageKey = "Invalid Arguments Provided: ";
    }
    String extraMessage = vaultError.getMessage();
    return ErrorJsonFactory.createErrorJson(code, (extraMessage != null) ? (messageKey + extraMessage) : messageKey);
  }
}
