package com.lanvaria.IdentityVault;

import java.util.HashMap;

/**
 * Code 10; extras carries isPasscodeSetRequest, which updateConfig sets to true.
 */
class PasscodeSetRequiredException extends VaultException {
        PasscodeSetRequiredException(boolean isPasscodeSetRequest) {
            this.extras = new HashMap<>();
            this.extras.put("isPasscodeSetRequest", isPasscodeSetRequest);
        }
        @Override
        public int getCode() { return 10; }
    }
