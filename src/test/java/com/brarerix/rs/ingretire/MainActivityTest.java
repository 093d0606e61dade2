/*
 * Starts MainActivity through Plugins and checks that three plugins are registered. It also checks
 * how each answers an action it lacks: two send an ERROR result with code 0, and one of those
 * prefixes its message with Unhandled Error.
 */
package com.brarerix.rs.ingretire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersThePluginsAndTheyAnswerAnUnknownAction() throws Exception {
        Plugins app = new Plugins();
        // containsAll is used, so further registered services do not fail the test.
        assertTrue(app.services().containsAll(java.util.List.of("VaultPlugin", "DevicePlugin", "IdentityVaultPlugin")));

        Plugins.Call identity = app.exec("IdentityVaultPlugin", "nope", "[]");
        // Status is compared by ordinal because getStatus returns an int.
        assertEquals(PluginResult.Status.ERROR.ordinal(), identity.last().getStatus());
        assertEquals("{\"code\":0,\"message\":\"Unhandled Error: Method not found: nope\"}", identity.message());

        Plugins.Call vault = app.exec("VaultPlugin", "nope", "[]");
        assertEquals("{\"code\":0,\"message\":\"Method not found: nope\"}", vault.message());

        // DevicePlugin reports every action handled and sends nothing for one it does not know.
        Plugins.Call device = app.exec("DevicePlugin", "nope", "[]");
        assertTrue(device.handled && device.isEmpty());
    }
}
