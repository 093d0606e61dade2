/*
 * Lets tests call the plugins of a started MainActivity directly, recording what execute returned
 * and every result sent to its callback. Each exec idles the main looper so that work posted there
 * has run. The callback keeps adding to the returned Call, so a listener's later events show up in
 * it.
 */
package com.brarerix.rs.ingretire;

import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: MainActivity started under Robolectric, and plugin calls made as cordova.exec makes them. */
public class Plugins {
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final CordovaWebView webView = ((SystemWebView) controller.get().findViewById(100)).getCordovaWebView();

    /** Results sent to the callback of one call, in order. */
    public static class Call extends ArrayList<PluginResult> {
        /**
         * What execute returned, whether or not any result was sent.
         */
        public boolean handled;

        public PluginResult last() {
            // Throws when no result was sent, so silent calls are checked with isEmpty instead.
            return get(size() - 1);
        }

        public String message() {
            return last().getMessage();
        }

        /** The last message as the page receives it (a string message unquoted). */
        public Object value() throws org.json.JSONException {
            // Parsing the message inside an array yields its JSON value: the quoted message "1"
            // gives the String 1, and the message true gives Boolean.TRUE.
            return new org.json.JSONArray("[" + message() + "]").get(0);
        }
    }

    public Call exec(String service, String action, String args) throws Exception {
        Call results = new Call();
        CallbackContext callback = new CallbackContext(service + action, webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // Passing the result on keeps the web view's handling as it is in a real call.
                super.sendPluginResult(result);
                results.add(result);
            }
        };
        results.handled = webView.getPluginManager().getPlugin(service).execute(action, args, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    public List<String> services() {
        List<String> names = new ArrayList<>();
        webView.getPluginManager().getPluginEntries().forEach(e -> names.add(e.service));
        return names;
    }
}
