/*
 * Binds the headset configuration screen: a LinearLayout root, a HeadsetTransCfgView and the
 * included title bar. inflate builds activity_headset_cfg and passes it to bind. bind finds
 * headsetTransCfgView first and the title bar second, and it either returns a complete instance or
 * throws a NullPointerException that names the first missing id.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.views.HeadsetTransCfgView;

@SuppressWarnings("all")
public final class ActivityHeadsetCfgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns this as HeadsetTransCfgView through a generic cast, so a view of
   * another class under this id throws ClassCastException in bind.
   */
  @NonNull
  public final HeadsetTransCfgView headsetTransCfgView;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  private ActivityHeadsetCfgBinding(@NonNull LinearLayout rootView,
      @NonNull HeadsetTransCfgView headsetTransCfgView,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle) {
    this.rootView = rootView;
    this.headsetTransCfgView = headsetTransCfgView;
    this.includeTitle = includeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetCfgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetCfgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take layout parameters from it without being attached
    // twice.
    View root = inflater.inflate(R.layout.activity_headset_cfg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetCfgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headsetTransCfgView;
      HeadsetTransCfgView headsetTransCfgView = ViewBindings.findChildViewById(rootView, id);
      if (headsetTransCfgView == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The title bar is wrapped in its own binding type.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      return new ActivityHeadsetCfgBinding((LinearLayout) rootView, headsetTransCfgView,
          binding_includeTitle);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
