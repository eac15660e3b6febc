// Host side (Robolectric): binding one of the app's own services works as on a device. Robolectric
// by default answers bindService with a null binder; this shadow creates the named service of this
// package once per application (onCreate), asks it for its binder (onBind) and hands that to the
// connection on the main looper. Other intents keep Robolectric's behaviour. Used by the start
// command and the start tests (@Config(shadows = ShadowBoundServices.class)). A start intent for a
// service it created goes to that service's onStartCommand.
package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowBoundServices extends ShadowContextImpl {
    private static final Map<Application, Map<ComponentName, IBinder>> BOUND = new WeakHashMap<>();
    private static final Map<Application, Map<ComponentName, Service>> CREATED = new WeakHashMap<>();
    @RealObject
    private Context self;

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        Class<? extends Service> cls = component == null
                || !self.getPackageName().equals(component.getPackageName())
                ? null : serviceClass(component);
        if (cls == null) {
            return super.bindService(intent, connection, flags);
        }
        // As on a device, the service is created and connected after bindService returns (its
        // creation runs the main looper, which must not happen inside the caller's transaction).
        // A module's provider binds before the Application exists: it is read when the post runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            Application app = RuntimeEnvironment.getApplication();
            IBinder binder;
            synchronized (BOUND) {
                Map<ComponentName, IBinder> services = BOUND.computeIfAbsent(app, a -> new HashMap<>());
                binder = services.get(component);
                if (binder == null) {
                    Service service = Robolectric.buildService(cls, intent).create().get();
                    binder = service.onBind(intent);
                    services.put(component, binder);
                    CREATED.computeIfAbsent(app, a -> new HashMap<>()).put(component, service);
                }
            }
            connection.onServiceConnected(component, binder);
        });
        return true;
    }

    /**
     * A start intent (e.g. a notification button's PendingIntent) for one of the app's services
     * that binding created reaches its onStartCommand on the main looper, as on a device.
     */
    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName started = super.startService(intent);
        ComponentName component = intent.getComponent();
        new Handler(Looper.getMainLooper()).post(() -> {
            Service service;
            synchronized (BOUND) {
                Map<ComponentName, Service> created = CREATED.get(RuntimeEnvironment.getApplication());
                service = created == null || component == null ? null : created.get(component);
            }
            if (service != null) service.onStartCommand(intent, 0, 1);
        });
        return started;
    }

    private static Class<? extends Service> serviceClass(ComponentName component) {
        try {
            Class<?> c = Class.forName(component.getClassName());
            return Service.class.isAssignableFrom(c) ? c.asSubclass(Service.class) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
