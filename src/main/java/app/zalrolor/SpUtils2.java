/*
 * Holds a Context and resolves the app's storage base path, preferring the external files
 * directory when external storage is mounted and using internal files otherwise. It also stores a
 * MAC address in private shared preferences. Both methods return without doing anything further
 * when no context is set.
 */
package app.zalrolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class SpUtils2 {

  public static SpUtils2 instance;

  public Context context;

  public String cacheDir;

  public final String getBasePath() {
    String message = "mContext--" + context;
    if (!HsLogger.silent) {
      Log.i("SpUtils", message);
    }
    String path = "";
    if (context == null) {
      // With an empty path, HsLogger's cache directory becomes "/hs_sdk/".
      return "";
    }

    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File file = context.getExternalFilesDir(null);
      // getExternalFilesDir can return null even when storage is mounted.
      if (file != null) {
        path = file.getAbsolutePath();
      } else {
        path = context.getFilesDir().getAbsolutePath();
      }
    } else {
      path = context.getFilesDir().getAbsolutePath();
    }
    return path;
  }

  public final void saveMac(String macAddress) {
    String message = "mContext--" + context;
    if (!HsLogger.silent) {
      Log.i("SpUtils", message);
    }
    if (null == context) {
      return;
    }
    SharedPreferences preferences = context.getSharedPreferences("hs_sdk_share",
        Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = preferences.edit();
    edit.putString("key_mac", macAddress);
    // apply saves in the background, so the value may not be on disk yet.
    edit.apply();
  }

}
