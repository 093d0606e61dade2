package com.lanvaria.IdentityVault;

import org.json.JSONObject;

/**
 * The error JSON the web layer receives: {"code", "message", "extra"} from the exception's code,
 * message and extras.
 */
abstract class ErrorJsonSerializer {
  static JSONObject serialize(VaultException exception) {
    return ErrorJsonFactory.buildErrorJson(exception.getCode(), exception.getMessage(), exception.extras);
  }
}
