/*
 * Binds the activity_headset_debug layout, whose root is a LinearLayout, to one Button and a
 * nested title bar binding. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up btnDevice, then includeTitle, and either builds the object or throws a
 * NullPointerException naming the first missing ID.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ActivityHeadsetDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDevice;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  /**
   * Private so that instances come only from bind, after both lookups have succeeded.
   */
  private ActivityHeadsetDebugBinding(@NonNull LinearLayout rootView, @NonNull Button btnDevice,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle) {
    this.rootView = rootView;
    this.btnDevice = btnDevice;
    this.includeTitle = includeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the root to the parent is done
    // separately when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_headset_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetDebugBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnDevice;
      Button btnDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnDevice == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The include is bound with its own binding class before the object is built, so
      // includeTitle is exposed as that binding rather than as a View.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityHeadsetDebugBinding((LinearLayout) rootView, btnDevice,
          binding_includeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
