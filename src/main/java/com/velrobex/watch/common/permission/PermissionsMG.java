/*
 * A builder collects unique permissions; request then checks which are missing. If none are
 * missing, hasPermission(all, true) is called at once. Otherwise a PermissionFragment carrying the
 * full list asks for the missing ones in onResume. From the result it splits the full list into
 * granted and denied, calls the callback once and removes itself.
 */
package com.velrobex.watch.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: PermissionsMG.with(activity).permission(...).request(callback).
 * Permissions already held are reported at once; the others are asked through a headless fragment
 * and reported from its result.
 */
public class PermissionsMG {
    private static final String TAG = "PermissionsMG";
    private final Activity activity;
    /**
     * Kept in insertion order, with duplicates skipped by permission().
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionsMG(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsMG with(Activity activity) {
        return new PermissionsMG(activity);
    }

    /**
     * Every listed permission must be granted. Empty varargs return true because the loop never
     * runs, and a null context or array returns false.
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        if (context == null || permissions == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionsMG permission(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (!this.permissions.contains(p)) this.permissions.add(p);
            }
        }
        return this;
    }

    public void request(OnPermission callback) {
        // With a missing or finishing activity, or nothing requested, it returns without calling
        // the callback.
        if (activity == null || activity.isFinishing() || permissions.isEmpty()) return;
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isHasPermission(activity, p)) denied.add(p);
        }
        if (denied.isEmpty()) {
            if (callback != null) callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        // A plain Activity gets the system dialog directly; its result reaches that activity's
        // onRequestPermissionsResult with request code 0, and the callback is not called on this
        // path.
        if (!(activity instanceof FragmentActivity)) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 0);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        // The fragment receives the full list, so already-held permissions are reported as
        // granted, but only the missing ones are asked.
        fragment.setRequest(new ArrayList<>(permissions), denied.toArray(new String[0]), callback);
        // Added without a view under TAG. commitAllowingStateLoss avoids the exception that commit
        // throws after the activity has saved its state.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that asks once and removes itself after the answer.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Checked in the result so requests with other codes arriving here are ignored.
         */
        private static final int REQUEST_CODE = 0x3A;
        private List<String> all;
        private String[] asked;
        private OnPermission callback;

        void setRequest(List<String> all, String[] asked, OnPermission callback) {
            this.all = all;
            this.asked = asked;
            this.callback = callback;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (asked != null) {
                String[] ask = asked;
                // Cleared before asking, because the dialog pauses the activity and the next
                // onResume would otherwise ask again.
                asked = null;
                requestPermissions(ask, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
            if (requestCode != REQUEST_CODE || all == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String p : all) {
                // Not-yet-held permissions are looked up in the returned arrays, while held ones
                // are absent and are checked live. For example, with all = [CAMERA, RECORD_AUDIO]
                // and only RECORD_AUDIO asked, CAMERA gets index -1 and is checked with
                // checkSelfPermission. A cancelled dialog returns empty arrays, so asked
                // permissions are rechecked and come out denied.
                int i = Arrays.asList(perms).indexOf(p);
                boolean ok = i >= 0 ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                        : isHasPermission(requireContext(), p);
                (ok ? granted : denied).add(p);
            }
            boolean never = false;
            for (String p : denied) {
                // Refused and no rationale to show any more: "don't ask again" was chosen.
                if (!shouldShowRequestPermissionRationale(p)) never = true;
            }
            OnPermission cb = callback;
            // Cleared first so a second result cannot report twice.
            callback = null;
            if (cb != null) {
                // A mixed answer fires both callbacks: hasPermission with all false, then
                // noPermission.
                if (!granted.isEmpty()) cb.hasPermission(granted, denied.isEmpty());
                if (!denied.isEmpty()) cb.noPermission(denied, never);
            }
            // The fragment removes itself once answered, so it does not stay attached to the
            // activity.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
