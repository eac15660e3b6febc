/*
 * Holds typed references to the views of the fragment_headset_tws layout: a HeadsetView and the
 * included title bar. inflate creates the tree and passes it to bind. bind looks up headsetView,
 * then includeTitle, binds the include through HeadsetIncludeTitleBarBinding and builds the
 * instance; a missing id throws a NullPointerException naming it.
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
import com.jalriria.headset.app.views.HeadsetView;

public final class FragmentHeadsetTwsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadsetView headsetView;

  /**
   * Wraps the included title bar with its own root, separate from this layout's root;
   * includeTitle.getRoot() reaches it.
   */
  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  private FragmentHeadsetTwsBinding(@NonNull LinearLayout rootView,
      @NonNull HeadsetView headsetView, @NonNull HeadsetIncludeTitleBarBinding includeTitle) {
    this.rootView = rootView;
    this.headsetView = headsetView;
    this.includeTitle = includeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeadsetTwsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeadsetTwsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is this layout's root; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_headset_tws, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeadsetTwsBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.headsetView;
      HeadsetView headsetView = ViewBindings.findChildViewById(rootView, id);
      if (headsetView == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      return new FragmentHeadsetTwsBinding((LinearLayout) rootView, headsetView,
          binding_includeTitle);
    }
    // Reached only by a break; id then names the lookup that failed, e.g. includeTitle when
    // headsetView was found but the include was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
