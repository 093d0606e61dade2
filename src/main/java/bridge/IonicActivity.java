package bridge;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Hosts the web app: Cordova's activity reads res/xml/config.xml (plugins, start page), makes the
 * web view and plugin manager, and this loads the start page into it.
 */
public class IonicActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
