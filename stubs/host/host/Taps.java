// Host side: a user's tap on what a screen shows by its text (a bottom-bar tab, a grid item), for
// the job tests that run from the app's start. It supplies no screen or route.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

public final class Taps {
    private Taps() {
    }

    /** Taps the shown text under the activity's window: the nearest clickable view holding it. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View v = scrollTo(root, text);
        while (!v.isClickable()) {
            ViewParent p = v.getParent();
            if (!(p instanceof View)) throw new IllegalStateException("nothing clickable holds " + text);
            v = (View) p;
        }
        v.performClick();
    }

    /** The shown text under root; lists (RecyclerView) are scrolled item by item to bring it on screen. */
    public static TextView scrollTo(View root, String text) {
        try {
            return AppHost.withText(root, text);
        } catch (IllegalStateException notShown) {
            java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
            all(root, RecyclerView.class, lists);
            for (RecyclerView list : lists) {
                if (!list.isShown() || list.getAdapter() == null) continue;
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    try {
                        return AppHost.withText(root, text);
                    } catch (IllegalStateException next) {
                        // further down
                    }
                }
            }
            throw notShown;
        }
    }

    private static <T extends View> void all(View v, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) all(g.getChildAt(i), type, out);
        }
    }

    /** The first view of a type under root, shown or not. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the app run (main looper and background replies) until done, at most ms. */
    public static void until(AppHost host, long ms, String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            shadowOf(Looper.getMainLooper()).idle();
            host.settle(100);
        }
    }

    /** The text of a TextView found by id name on a screen. */
    public static String text(Activity activity, String idName) {
        TextView tv = AppHost.view(activity, idName);
        return String.valueOf(tv.getText());
    }
}
