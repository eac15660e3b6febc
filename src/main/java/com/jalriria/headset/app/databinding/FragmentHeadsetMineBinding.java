/*
 * Holds typed references to the views of the fragment_headset_mine layout: a HeadsetProfileView
 * and the included title bar. inflate creates the tree and hands it to bind. bind looks up
 * headsetProfileView, then the includeTitle view, wraps that view in a
 * HeadsetIncludeTitleBarBinding and builds the instance. The root must be a LinearLayout.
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
import com.jalriria.headset.app.views.HeadsetProfileView;

public final class FragmentHeadsetMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadsetProfileView headsetProfileView;

  /**
   * Nested binding for the included title bar; its views are reached through it, such as
   * includeTitle.barview.
   */
  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  private FragmentHeadsetMineBinding(@NonNull LinearLayout rootView,
      @NonNull HeadsetProfileView headsetProfileView,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle) {
    this.rootView = rootView;
    this.headsetProfileView = headsetProfileView;
    this.includeTitle = includeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeadsetMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeadsetMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below so the returned root is the inflated view; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_headset_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeadsetMineBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.headsetProfileView;
      HeadsetProfileView headsetProfileView = ViewBindings.findChildViewById(rootView, id);
      if (headsetProfileView == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Binding the include can itself throw, naming barview if the included bar lacks it, so
      // errors inside the include surface from this call.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      return new FragmentHeadsetMineBinding((LinearLayout) rootView, headsetProfileView,
          binding_includeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
