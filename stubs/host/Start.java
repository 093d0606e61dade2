// Host stand-in for the web page, run by ./start: Robolectric's web view runs no script, so this
// starts MainActivity under Robolectric, prints the page it loaded and the plugin services, then
// reads lines of {"service", "action", "args"} and hands each to the plugin as cordova.exec would
// (PluginManager.exec), printing every result as one JSON line. A line {"prompt": "success" |
// "cancel" | "error", "code": N, "message": M} answers the biometric prompt the app has open, as
// its user would; with none open it prints an error line. An activity that finishes without
// waiting for the user hands its result back in the same step. End of input ends it.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.brarerix.rs.ingretire.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) failure.getException().printStackTrace();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int calls;

    @Test
    public void run() throws Exception {
        ActivityHost.setUpDevice(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SystemWebView view = activity.findViewById(100);
        CordovaWebView webView = view.getCordovaWebView();
        System.out.println("page: " + shadowOf((WebView) view).getLastLoadedUrl());
        for (PluginEntry entry : webView.getPluginManager().getPluginEntries()) {
            System.out.println("service: " + entry.service + " -> " + entry.pluginClass);
        }
        System.out.flush();
        ActivityHost host = new ActivityHost(activity);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            try {
                JSONObject call = new JSONObject(line);
                if (call.has("prompt")) {
                    ActivityHost.answer(call.getString("prompt"), call.optInt("code"), call.optString("message"));
                } else {
                    exec(webView, call);
                }
            } catch (JSONException | IllegalStateException e) {
                System.out.println("{\"error\":" + JSONObject.quote(e.getMessage()) + "}");
            }
            settle();
            while (host.returnResult() || host.startRequested() != null && host.returnResult()) settle();
            if (host.startRequested() != null) {
                System.out.println("prompt: " + host.startRequested().getClass().getName());
            }
        }
        settle();
        while (host.returnResult()) settle();
    }

    /** What PluginManager.exec does, with a callback context that prints instead of calling into JS. */
    private void exec(CordovaWebView webView, JSONObject call) throws JSONException {
        String service = call.getString("service");
        String id = service + (++calls);
        CallbackContext callback = new CallbackContext(id, webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                super.sendPluginResult(result);
                print(id, result);
            }
        };
        CordovaPlugin plugin = webView.getPluginManager().getPlugin(service);
        if (plugin == null) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            String args = call.optJSONArray("args") == null ? "[]" : call.getJSONArray("args").toString();
            if (!plugin.execute(call.getString("action"), args, callback)) {
                callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        }
    }

    private static void print(String id, PluginResult result) {
        System.out.println("{\"callbackId\":" + JSONObject.quote(id)
                + ",\"status\":" + JSONObject.quote(PluginResult.Status.values()[result.getStatus()].name())
                + ",\"message\":" + result.getMessage()
                + ",\"keepCallback\":" + result.getKeepCallback() + "}");
        System.out.flush();
    }

    /** Lets work the plugins handed to other threads or posted to the main thread come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
