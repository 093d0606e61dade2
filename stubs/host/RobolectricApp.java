package host;

import android.app.Application;

import keystore.AndroidKeyStoreProvider;

/**
 * Host stand-in: the application Robolectric runs the app in (robolectric.properties), doing what
 * the device does at process start that Robolectric does not: it installs the Android keystore.
 */
public class RobolectricApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AndroidKeyStoreProvider.install();
    }
}
