/*
 * Stand-in for the phone that hosts the app, with Robolectric in its place: the app as installed on
 * a test device, with its backend setting (the global preference com.dranotro.android.API_URL,
 * the value the developer menu's Local backend writes) pointed at the stand-in backend on this
 * machine, which it starts on first use.
 */
package stub.host;

import com.dranotro.android.DranotroApp;
import com.dranotro.android.utils.Utils;

import java.io.IOException;
import java.io.UncheckedIOException;

import stub.backend.BackendServer;

public class HostApp extends DranotroApp {

    private static BackendServer sServer;

    public static synchronized BackendServer server() {
        if (sServer == null) {
            try {
                sServer = BackendServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sServer;
    }

    @Override
    protected void initDefaultValues() {
        Utils.getPreferences(this).edit().putString("com.dranotro.android.API_URL", server().getApiUrl()).commit();
    }
}
