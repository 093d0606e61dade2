/*
 * Drives VaultPlugin through Plugins on vaults that are not device-secured, of types
 * SecureStorage, InMemory and CustomPasscode. Each call's arguments form a JSON array with the
 * vault config first and any strings after it. Failures are checked by code: 3 for a bad or
 * missing argument, 6 for a wrong passcode, 7 when the attempts run out and 10 when a passcode is
 * needed. Listener actions keep their callback open, so their Calls fill as later calls raise
 * events.
 */
package com.lanvaria.IdentityVault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarerix.rs.ingretire.Plugins;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaultPluginTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own activity.
     */
    private final Plugins app = new Plugins();

    private static String config(String key, String type, String extra) {
        // deviceSecurityType is fixed to None, and extra is pasted in raw, so it must start with a
        // comma.
        return "{\"key\":\"" + key + "\",\"type\":\"" + type + "\",\"deviceSecurityType\":\"None\"" + extra + "}";
    }

    private Plugins.Call vault(String action, String config, String... more) throws Exception {
        StringBuilder args = new StringBuilder("[").append(config);
        // quote escapes and wraps each string, so 1234 goes in as the JSON string "1234".
        for (String arg : more) args.append(',').append(JSONObject.quote(arg));
        return app.exec("VaultPlugin", action, args.append(']').toString());
    }

    private static int code(Plugins.Call call) throws Exception {
        assertEquals(PluginResult.Status.ERROR.ordinal(), call.last().getStatus());
        return new JSONObject(call.message()).getInt("code");
    }

    @Test
    public void setupOfEachTypeThenValuesAndKeys() throws Exception {
        for (String type : new String[] {"SecureStorage", "InMemory", "CustomPasscode"}) {
            String c = config("v-" + type, type, "");
            assertEquals(PluginResult.Status.OK.ordinal(), vault("setup", c).last().getStatus());
            // A CustomPasscode vault needs its passcode before values can be set.
            if (type.equals("CustomPasscode")) vault("setCustomPasscode", c, "1234");
            vault("setValue", c, "a", "1");
            vault("setValue", c, "b", "2");
            assertEquals("1", vault("getValue", c, "a").value());
            vault("removeValue", c, "a");
            // getKeys answers with the keys as JSON array text, and only b is left.
            assertEquals("[\"b\"]", vault("getKeys", c).value());
            // The config comes back as a JSON string, which is parsed here to read its type.
            assertEquals(type, new JSONObject((String) vault("getVaultConfig", c).value()).getString("type"));
        }
    }

    @Test
    public void exportAndImportReplaceTheData() throws Exception {
        String c = config("ex", "SecureStorage", "");
        vault("setup", c);
        vault("setValue", c, "a", "1");
        assertEquals("{\"a\":\"1\"}", vault("exportVault", c).value());
        vault("importVault", c, "{\"b\":\"2\",\"c\":\"3\"}");
        // Import replaces the data rather than merging it, so a is gone afterwards.
        assertEquals("{\"b\":\"2\",\"c\":\"3\"}", new JSONObject((String) vault("exportVault", c).value()).toString());
        // Input that is not JSON gives an ERROR result.
        assertEquals(PluginResult.Status.ERROR.ordinal(), vault("importVault", c, "not json").last().getStatus());
    }

    @Test
    public void customPasscodeLocksAndCountsWrongPasscodes() throws Exception {
        // With two attempts allowed, the second wrong unlock in a row wipes the vault.
        String c = config("cp", "CustomPasscode", ",\"customPasscodeInvalidUnlockAttempts\":2");
        vault("setup", c);
        assertEquals(10, code(vault("setValue", c, "a", "1")));  // no passcode given yet
        vault("setCustomPasscode", c, "1234");
        vault("setValue", c, "a", "1");
        vault("lock", c);
        assertEquals("true", vault("isLocked", c).value());
        assertEquals(10, code(vault("getValue", c, "a")));       // locked: the passcode is asked for again

        // setCustomPasscode sets what the next unlock tries, and 0000 is wrong here.
        vault("setCustomPasscode", c, "0000");
        assertEquals(6, code(vault("unlock", c)));                 // wrong passcode, one attempt left
        vault("setCustomPasscode", c, "1234");
        assertEquals(PluginResult.Status.OK.ordinal(), vault("unlock", c).last().getStatus());
        assertEquals("1", vault("getValue", c, "a").value());

        // The count restarts after the successful unlock: one wrong try now gives 6, not 7, and
        // only the next one gives 7.
        vault("lock", c);
        vault("setCustomPasscode", c, "0000");
        assertEquals(6, code(vault("unlock", c)));
        vault("setCustomPasscode", c, "0000");
        assertEquals(7, code(vault("unlock", c)));                 // too many attempts: the vault is wiped
        assertEquals("false", vault("doesVaultExist", c).value());
    }

    @Test
    public void listenersKeepTheirCallbackAndHearEvents() throws Exception {
        String c = config("ls", "CustomPasscode", "");
        vault("setup", c);
        Plugins.Call locks = vault("onLock", c);
        Plugins.Call unlocks = vault("onUnlock", c);
        Plugins.Call errors = vault("onError", c);
        Plugins.Call changes = app.exec("VaultPlugin", "onConfigChanged", "[]");
        // Registering sends nothing; the Calls fill only as events happen.
        assertTrue(locks.isEmpty() && unlocks.isEmpty() && errors.isEmpty());

        vault("setCustomPasscode", c, "1234");
        vault("setValue", c, "a", "1");
        // setValue with the passcode set has sent an unlock event, since last would throw
        // otherwise.
        assertTrue(unlocks.last().getKeepCallback());
        assertEquals("false", vault("isEmpty", c).value());
        vault("lock", c);
        // A lock from the lock action reports timeout false.
        assertEquals("{\"timeout\":false}", locks.value());
        assertTrue(locks.last().getKeepCallback());
        vault("setCustomPasscode", c, "9999");
        vault("unlock", c);
        // The wrong passcode also reaches onError, with code 6.
        assertEquals(6, code(errors));
        assertTrue(errors.last().getKeepCallback());

        vault("setCustomPasscode", c, "1234");
        vault("unlock", c);
        // Changing the type raises a config-changed event that carries the new config as a JSON
        // string.
        vault("updateConfig", config("ls", "SecureStorage", ""));
        assertEquals("SecureStorage", new JSONObject((String) changes.value()).getString("type"));
        assertTrue(changes.last().getKeepCallback());
    }

    @Test
    public void updateConfigCarriesTheDataAndClearWipesIt() throws Exception {
        String c = config("up", "InMemory", "");
        vault("setup", c);
        vault("setValue", c, "a", "1");
        String secure = config("up", "SecureStorage", "");
        vault("updateConfig", secure);
        // The value moves with the vault from InMemory to SecureStorage.
        assertEquals("1", vault("getValue", secure, "a").value());
        assertEquals("SecureStorage", new JSONObject((String) vault("getVaultConfig", secure).value()).getString("type"));

        // clear removes the vault, so afterwards it no longer exists and reads as empty.
        vault("clear", secure);
        assertEquals("false", vault("doesVaultExist", secure).value());
        assertEquals("true", vault("isEmpty", secure).value());

        // A passcode vault keeps its passcode, and so its data, through a change of settings.
        String passcode = config("up2", "CustomPasscode", "");
        vault("setup", passcode);
        vault("setCustomPasscode", passcode, "1234");
        vault("setValue", passcode, "a", "1");
        String changed = config("up2", "CustomPasscode", ",\"lockAfterBackgrounded\":5000");
        assertEquals(PluginResult.Status.OK.ordinal(), vault("updateConfig", changed).last().getStatus());
        assertEquals("1", vault("getValue", changed, "a").value());
    }

    @Test
    public void locksAfterTheAppWasInTheBackground() throws Exception {
        // lockAfterBackgrounded 0 locks the vault on any return from the background.
        String c = config("bg", "CustomPasscode", ",\"lockAfterBackgrounded\":0");
        vault("setup", c);
        vault("setCustomPasscode", c, "1234");
        vault("setValue", c, "a", "1");
        Plugins.Call locks = vault("onLock", c);
        // Stopping and restarting the activity sends the app to the background and back, and
        // appResumed then asks the plugin to check the timeout.
        app.controller.pause().stop();
        app.controller.restart().resume();
        vault("appResumed", c);
        // A lock caused by the background reports timeout true.
        assertEquals("{\"timeout\":true}", locks.value());
        assertEquals("true", vault("isLocked", c).value());
    }

    @Test
    public void badArgumentsAndLockedVaultAnswerTheirErrors() throws Exception {
        // A config without deviceSecurityType fails with 3, and the message names the missing
        // field.
        Plugins.Call missing = app.exec("VaultPlugin", "setup", "[{\"key\":\"x\",\"type\":\"InMemory\"}]");
        assertEquals(3, code(missing));
        assertTrue(new JSONObject(missing.message()).getString("message").contains("'deviceSecurityType'"));
        String c = config("bad", "InMemory", "");
        vault("setup", c);
        assertEquals(3, code(vault("getValue", c)));                 // key missing
    }
}
