package com.velrobex.watch.common.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * Camera and media permissions, which changed with Android 13 (READ_MEDIA_IMAGES) and Android 14
 * (partial access through READ_MEDIA_VISUAL_USER_SELECTED).
 */
public class NsPermissionUtil {

    public static String[] getMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return PermissionContract.Group.STORAGE;
    }

    /**
     * On Android 14 access to the user's selected pictures is enough.
     */
    public static boolean hasMediaPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return PermissionsMG.isHasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    || PermissionsMG.isHasPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }
        return PermissionsMG.isHasPermission(context, getMediaPermissions());
    }

    /**
     * From Android 13 the camera alone; before it the camera with storage.
     */
    public static boolean hasCameraPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionsMG.isHasPermission(context, Manifest.permission.CAMERA);
        }
        return PermissionsMG.isHasPermission(context, PermissionContract.Group.STORAGE_CAMERA);
    }
}
