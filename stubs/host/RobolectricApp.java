// Host stand-in: the application Robolectric runs the app in (robolectric.properties), doing what
// the device does at process start that Robolectric does not: it installs the Android keystore.
package host;

import android.app.Application;

import keystore.AndroidKeyStoreProvider;

public class RobolectricApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AndroidKeyStoreProvider.install();
    }
}
