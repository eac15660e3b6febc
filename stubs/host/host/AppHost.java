// Host side of the start (Robolectric is the app's host here): launches the manifest's launcher
// activity, lets the app's own navigation run, and describes and draws each screen it reaches.
// Used by the start command (StartApp) and by the start tests; it supplies no screen or route.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvivik.wear.model.WearDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import host.watch.WatchStandIn;

public final class AppHost {
    private static final Map<Application, Boolean> PROVIDERS_CREATED = new WeakHashMap<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private int shots;
    private final String run;

    public AppHost() {
        this("app");
    }

    /** Screenshots go to target/screens/<run>/. */
    public AppHost(String run) {
        this.run = run;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent the system's launcher sends: the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        createProviders();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /**
     * On a device the process creates the manifest's content providers (the modules' initialisers)
     * when it starts; Robolectric creates none, so the host creates each once per application.
     */
    @SuppressWarnings("unchecked")
    private static void createProviders() {
        if (PROVIDERS_CREATED.put(app(), Boolean.TRUE) != null) return;
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo p : info.providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity running = singleTask(cls, intent);
            if (running != null) return running;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) destroyAll();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            settle(200);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + intent.getComponent(), e);
        }
    }

    /**
     * A singleTask activity (manifest launchMode) that is already running comes to the front with
     * the new intent (onNewIntent), and the activities above it close, as the system does.
     */
    private Activity singleTask(Class<? extends Activity> cls, Intent intent) throws ClassNotFoundException {
        try {
            if (app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) return null;
        } catch (PackageManager.NameNotFoundException e) {
            throw new ClassNotFoundException(intent.getComponent().getClassName(), e);
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> c = controllers.get(i);
            if (c.get().getClass() != cls || c.get().isFinishing() || c.get().isDestroyed()) continue;
            for (ActivityController<?> above : controllers.subList(i + 1, controllers.size())) above.get().finish();
            c.newIntent(intent);
            settle(200);
            return c.get();
        }
        return null;
    }

    /** Lets the main looper's clock run for ms while background replies (HTTP) come in. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + Math.max(ms, 300);
        while (System.currentTimeMillis() < end) {
            // small steps: the app's background threads read the paused clock, which moves only
            // here, and use its milliseconds as request ids
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits up to ms for the app to start its next activity, and starts it. Null if none. */
    public Activity next(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            settle(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Activity name and the texts a user sees on it. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + "\n  " + String.join("\n  ", texts);
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText();
            if (t != null && t.length() > 0) {
                out.add((v instanceof EditText ? "[" + tv.getHint() + "] " : v instanceof Button ? "<" : "") + t
                        + (v instanceof Button ? ">" : ""));
            } else if (v instanceof EditText && tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG under target/screens (native graphics mode). */
    public File screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens/" + run);
        dir.mkdirs();
        File file = new File(dir, String.format("%02d_%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The view with the resource id name (R.id.<name>) on this screen. */
    public static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** The view of the activity's page (fragment) of a type, e.g. a home tab. */
    public static View page(Activity activity, Class<?> fragmentType) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragmentType.isInstance(f)) return f.getView();
        }
        throw new IllegalStateException("no page " + fragmentType.getName());
    }

    /** The shown views of a type, in layout order. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        find(activity.getWindow().getDecorView(), type, out);
        return out;
    }

    private static <T extends View> void find(View v, Class<T> type, List<T> out) {
        if (!v.isShown()) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), type, out);
        }
    }

    /** The first shown text view under root whose text is the given one. */
    public static TextView withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        find(root, TextView.class, found);
        for (TextView tv : found) {
            if (text.contentEquals(tv.getText())) return tv;
        }
        throw new IllegalStateException("no text " + text);
    }

    /** Types into the sign-in screen's fields (account, then the password field) and presses its button. */
    public static void signIn(Activity activity, String account, String password) {
        for (EditText e : views(activity, EditText.class)) {
            boolean pwd = (e.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
            e.setText(pwd ? password : account);
        }
        views(activity, Button.class).get(0).performClick();
    }

    /** Ticks the screen's check box and presses the enabled button whose text is given. */
    public static void agree(Activity activity, String buttonText) {
        for (CompoundButton c : views(activity, CompoundButton.class)) {
            if (!c.isChecked()) c.performClick();
        }
        for (Button b : views(activity, Button.class)) {
            if (b.isEnabled() && buttonText.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new IllegalStateException("no enabled button " + buttonText);
    }

    /**
     * The start as a user runs it: launcher, consent, sign-in with the account, up to the home screen
     * the app opens (HomeActivity, or HeadsetHomeActivity after the device chooser when the server's
     * headset flag is set). The stand-in server must be running.
     */
    public Activity home(String account, String password) {
        Activity screen = launch();
        for (int step = 0; screen != null && step < 12; step++) {
            String name = screen.getClass().getSimpleName();
            if (name.equals("PrivacyAgreActivity")) {
                agree(screen, "Agree");
            } else if (name.equals("LoginActivity")) {
                signIn(screen, account, password);
            } else if (name.equals("SelectDeviceTypeActivity")) {
                view(screen, "rlHeadset").performClick();
            } else if (name.equals("HomeActivity") || name.equals("HeadsetHomeActivity")) {
                return screen;
            }
            screen = next(5000);
        }
        throw new IllegalStateException("the start did not reach a home screen");
    }

    /**
     * Pairs the watch as a tap in the scan screen does: Bluetooth and location granted and on,
     * the bond screen started with the watch; waits until the watch has bonded and stays connected.
     */
    public Activity pair(WatchStandIn watch) {
        Application app = app();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WearDevice device = new WearDevice();
        device.setAddress(watch.getAddress());
        Activity bond = start(new Intent().setClassName(app, "com.velrobex.watch.smart.ui.bond.BondWearActivity")
                .putExtra("device", device));
        long end = System.currentTimeMillis() + 15000;
        while (watch.getBondedAppMac() == null || !watch.isConnected()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("the watch did not bond: " + describe(bond));
            settle(100);
        }
        settle(1000);
        return bond;
    }

    /** Closes every activity started so far, as a cleared task does (FLAG_ACTIVITY_CLEAR_TASK). */
    private void destroyAll() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException | LinkageError e) {
                // already finished or destroyed by the app; or AMap's map view, whose native
                // part does not load on the JVM, failing in its onDestroy
                System.out.println("    (teardown of " + c.get().getClass().getSimpleName() + ": " + e + ")");
            }
        }
        controllers.clear();
    }

    /**
     * ARouter, NineSDK and the MMKV store keep static state (context, session) across Robolectric's per-test
     * applications: drop it, so the next application initialises them with its own context.
     */
    public void close() {
        destroyAll();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ShadowMMKV.reset();
        try {
            Field api = Class.forName("com.bralelio.net.NineSDK").getDeclaredField("api");
            api.setAccessible(true);
            api.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
