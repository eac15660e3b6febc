/*
 * Builds and shows custom toasts: every public method calls make with an icon resource (or none),
 * a layout, a gravity and a vertical offset. make resolves the application context, inflates the
 * layout, fills the icon and text views, cancels the toast held in lastToast and shows the new
 * one. That work runs on the main looper, directly when the caller is already there and otherwise
 * posted to it. lastToast is the only shared state, and it is read and written only inside that
 * main-thread task.
 */
package com.velrobex.watch.widgets.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrobex.watch.widgets.R;

/**
 * The app's toasts: a dark rounded box with an optional icon over the text. showSuccess, showWarn
 * and showWrong add their state icon, showFace a face, showSquare a square box; showText and
 * show(context, text) are text only. Safe to call from any thread.
 */
public class FToast {
    /**
     * Resource id 0 is never a valid resource, so it marks "no icon"; make hides the icon view for
     * it.
     */
    private static final int NO_ICON = 0;
    /**
     * Toast shown last, kept so the next make can cancel it before showing its own.
     */
    private static Toast lastToast;

    public static void show(Context context, String text) {
        make(context, NO_ICON, text, R.layout.ftoast_layout, Gravity.CENTER, 0);
    }

    public static void show(Context context, int icon, String text) {
        make(context, icon, text, R.layout.ftoast_layout, Gravity.CENTER, 0);
    }

    public static void showText(Context context, String text) {
        make(context, NO_ICON, text, R.layout.ftoast_layout, Gravity.CENTER, 0);
    }

    public static void showFace(Context context, String text) {
        make(context, R.drawable.ic_toast_face, text, R.layout.ftoast_layout, Gravity.CENTER, 0);
    }

    public static void showSquare(Context context, String text) {
        make(context, NO_ICON, text, R.layout.ftoast_square_layout, Gravity.CENTER, 0);
    }

    public static void showSuccess(Context context, String text) {
        make(context, R.drawable.ic_toast_success, text, R.layout.ftoast_layout, Gravity.CENTER, 0);
    }

    public static void showWarn(Context context, String text) {
        make(context, R.drawable.ic_toast_warn, text, R.layout.ftoast_layout, Gravity.CENTER, 0);
    }

    /**
     * The string resource is resolved only when context is non-null, because getString needs it; a
     * null context shows nothing.
     */
    public static void showWarn(Context context, int textId) {
        if (context != null) showWarn(context, context.getString(textId));
    }

    public static void showWrong(Context context, String text) {
        make(context, R.drawable.ic_toast_wrong, text, R.layout.ftoast_layout, Gravity.CENTER, 0);
    }

    public static void showWrong(Context context, int textId) {
        if (context != null) showWrong(context, context.getString(textId));
    }

    /**
     * Text-only toast near the bottom, yOffset pixels above the edge.
     */
    public static void showBottomText(Context context, String text, int yOffset) {
        make(context, NO_ICON, text, R.layout.ftoast_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, yOffset);
    }

    private static void make(Context context, int icon, String text, int layout, int gravity, int yOffset) {
        if (context == null) return;
        // Inflation and the Toast use the application context, so the posted task does not keep an
        // Activity alive; it falls back to the given context when getApplicationContext returns
        // null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = () -> {
            View view = LayoutInflater.from(app).inflate(layout, null);
            ImageView iconView = view.findViewById(R.id.ftoast_icon);
            TextView textView = view.findViewById(R.id.ftoast_text);
            iconView.setVisibility(icon == NO_ICON ? View.GONE : View.VISIBLE);
            if (icon != NO_ICON) iconView.setImageResource(icon);
            // A null text shows an empty box instead of reaching setText as null.
            textView.setText(text == null ? "" : text);
            // One toast at a time: a new one replaces the one still showing.
            if (lastToast != null) lastToast.cancel();
            Toast toast = new Toast(app);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // The x offset is always 0; yOffset only matters for showBottomText, because every
            // other caller passes 0 with CENTER.
            toast.setGravity(gravity, 0, yOffset);
            toast.show();
            lastToast = toast;
        };
        // View and Toast work needs the main thread: on it the task runs inline, otherwise it is
        // posted and the toast appears after make has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
