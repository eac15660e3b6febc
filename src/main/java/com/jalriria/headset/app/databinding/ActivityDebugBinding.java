/*
 * Binds the debug screen's LinearLayout root, three buttons (btnDebugs, btnOTA, btnOTAData) and
 * the included title bar. inflate builds activity_debug and calls bind, which checks the buttons
 * and then the title bar, in that order. It returns an instance only when all four are present;
 * otherwise it throws a NullPointerException that names the first id it could not find.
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

@SuppressWarnings("all")
public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDebugs;

  @NonNull
  public final Button btnOTA;

  @NonNull
  public final Button btnOTAData;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  private ActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull Button btnDebugs,
      @NonNull Button btnOTA, @NonNull Button btnOTAData,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle) {
    this.rootView = rootView;
    this.btnDebugs = btnDebugs;
    this.btnOTA = btnOTA;
    this.btnOTAData = btnOTAData;
    this.includeTitle = includeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    // Attaching is done by hand after a detached inflate; a null parent here would throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in field order, so if both btnDebugs and btnOTA were missing, only btnDebugs
      // would be reported.
      id = R.id.btnDebugs;
      Button btnDebugs = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugs == null) {
        break missingId;
      }

      id = R.id.btnOTA;
      Button btnOTA = ViewBindings.findChildViewById(rootView, id);
      if (btnOTA == null) {
        break missingId;
      }

      id = R.id.btnOTAData;
      Button btnOTAData = ViewBindings.findChildViewById(rootView, id);
      if (btnOTAData == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The included root is wrapped in its own binding, which resolves the title bar's children.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      // The cast assumes the root element of activity_debug is a LinearLayout.
      return new ActivityDebugBinding((LinearLayout) rootView, btnDebugs, btnOTA, btnOTAData,
          binding_includeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
