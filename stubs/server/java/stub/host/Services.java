/*
 * Stand-in for Android's service host under Robolectric, which records started services but runs
 * none: runs each service intent that the app started, in the order started, as the system would.
 */
package stub.host;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

public final class Services {

    private Services() {
    }

    /** Runs the started services until none is left; an IntentService handles its intent at once. */
    @SuppressWarnings("unchecked")
    public static void runStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            service.onDestroy();
        }
    }
}
