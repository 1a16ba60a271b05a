/*
 * Stand-in for the user's hands on the phone, with Robolectric as the phone: starts the app as the
 * launcher or another app does (the launcher intent, a deep link, an intent with extras) and lets
 * it run until it is quiet, as a user waits for a screen to settle.
 */
package stub.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.gms.vision.CameraPreview;
import com.dranotro.android.utils.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.test.platform.app.InstrumentationRegistry;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

public final class Phone {

    /** The lifecycle of each activity that start() started, which the system drives. */
    private static final Map<Activity, ActivityController<?>> sControllers = new WeakHashMap<>();

    /**
     * AsyncTasks given to the pool and not yet finished: the pool's own counts miss a task while it
     * is handed over to an idle thread, which on a loaded machine can take a while.
     */
    private static final AtomicInteger sTasks = new AtomicInteger();

    /** The widget ids that the home screen has bound. */
    private static final AtomicInteger sWidgetIds = new AtomicInteger();

    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent the launcher sends. */
    public static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** A VIEW intent for a link such as "<scheme>://stores/2", as a browser or another app sends it. */
    public static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app(), SplashActivity.class);
    }

    /** Starts the app from the launcher; the user has allowed location and camera. */
    public static SplashActivity start() {
        return start(launcher());
    }

    /**
     * Starts the app with an intent into SplashActivity, after the process start's first-run sync;
     * the user has allowed the given permissions (location and camera when none are given).
     */
    public static SplashActivity start(Intent intent, String... allowed) {
        shadowOf(app()).grantPermissions(allowed.length > 0 ? allowed
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
        settle();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        sControllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /**
     * The activity that was started for a result last by the given one returns that result, as when
     * the user leaves it: the given activity pauses, receives the result, resumes, and the app settles.
     */
    public static void returnResult(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<?> controller = sControllers.get(activity);
        controller.pause();
        shadowOf(activity).receiveResult(request, resultCode, data);
        controller.resume();
        settle();
    }

    /** A new intent reaches the running activity (a notification's tap, a link): pause, onNewIntent, resume. */
    public static void newIntent(Activity activity, Intent intent) {
        sControllers.get(activity).pause().newIntent(intent).resume();
        settle();
    }

    /** The screen shown in the main screen's fragment container. */
    public static Fragment screen(SplashActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Starts the activity that the app started last, as the system does, and lets it settle. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, the app started " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Goes back from a finished activity to the one that started it for a result, which gets the result. */
    public static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(caller);
        instrumentation.callActivityOnResume(caller);
        settle();
    }

    /**
     * Holds a QR code with the given text before the camera of the scanner on screen: hands it to
     * the scanner's barcode detector through the Vision stand-in's entry (Detector.deliver).
     */
    @SuppressWarnings("unchecked")
    public static void scan(SplashActivity activity, String code) throws ReflectiveOperationException {
        Field source = CameraPreview.class.getDeclaredField("mCameraSource");
        Field detector = CameraSource.class.getDeclaredField("mDetector");
        source.setAccessible(true);
        detector.setAccessible(true);
        Barcode barcode = new Barcode();
        barcode.rawValue = code;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(code.hashCode(), barcode);
        ((Detector<Barcode>) detector.get(source.get(activity.findViewById(R.id.scanner_camera)))).deliver(items);
        settle();
    }

    /** The text of the view with this id below parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts a user reads on a view and its visible children, in order, separated by blanks. */
    public static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(' ').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(' ').append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString().replaceAll("[ \\u00a0]+", " ").trim();
    }

    /** The texts of the dialog shown last while it is still showing, else "". */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /**
     * Runs the started services and the main looper, its clock 300 ms on each round, until the app
     * is quiet: no background task, no HTTP call in flight, nothing due on the main thread, for
     * three rounds in a row (at most 60 s of real time, for a loaded machine).
     */
    public static void settle() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            sTasks.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    sTasks.decrementAndGet();
                }
            });
        });
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            try {
                Services.runStarted();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            main.idleFor(Duration.ofMillis(300));
            quiet = busy() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        main.idle();
    }

    private static boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (sTasks.get() > 0 || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
        if (!shadowOf(Looper.getMainLooper()).isIdle()) return true;
        try {
            Object backend = Utils.getBackend(app());
            for (Field field : backend.getClass().getDeclaredFields()) {
                if (field.getType() == OkHttpClient.class) {
                    field.setAccessible(true);
                    OkHttpClient client = (OkHttpClient) field.get(backend);
                    if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0) return true;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /**
     * Places a widget of the provider on the home screen, as a launcher does: the system binds a new
     * widget id with the provider's info from its manifest entry (sizes, layout, configuration
     * activity); a widget without a configuration activity gets its first update. Returns the id.
     */
    public static int placeWidget(Class<? extends AppWidgetProvider> provider) throws Exception {
        ComponentName component = new ComponentName(app(), provider);
        ActivityInfo receiver = app().getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA);
        XmlResourceParser xml = app().getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlResourceParser.START_TAG) ;
        // In ascending order, as obtainAttributes wants them.
        int[] attrs = {android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.initialLayout, android.R.attr.configure};
        TypedArray values = app().getResources().obtainAttributes(Xml.asAttributeSet(xml), attrs);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        info.minWidth = values.getDimensionPixelSize(0, 0);
        info.minHeight = values.getDimensionPixelSize(1, 0);
        info.initialLayout = values.getResourceId(2, 0);
        String configure = values.getString(3);
        info.configure = configure != null ? new ComponentName(app(), configure) : null;
        values.recycle();

        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        shadowOf(manager).addInstalledProvider(info);
        int id = sWidgetIds.incrementAndGet();
        shadowOf(manager).bindAppWidgetId(id, component);
        if (info.configure == null) {
            // To the provider alone (Robolectric's sendBroadcast would hand it to every widget provider).
            provider.getDeclaredConstructor().newInstance().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
            settle();
        }
        return id;
    }
}
