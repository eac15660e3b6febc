/*
 * Binds the activity_headset_search layout, a LinearLayout root, to a HeadsetSearchView and a
 * nested title bar binding. Both inflate overloads lead into bind, which finds headsetSearchView
 * and then includeTitle. If one is missing, bind throws a NullPointerException naming the first
 * missing ID; on success it builds the object through the private constructor.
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
import com.jalriria.headset.app.views.HeadsetSearchView;

public final class ActivityHeadsetSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own HeadsetSearchView, so the layout must place that class, or a subclass,
   * at this ID.
   */
  @NonNull
  public final HeadsetSearchView headsetSearchView;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  private ActivityHeadsetSearchBinding(@NonNull LinearLayout rootView,
      @NonNull HeadsetSearchView headsetSearchView,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle) {
    this.rootView = rootView;
    this.headsetSearchView = headsetSearchView;
    this.includeTitle = includeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params but is not attached to here. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_headset_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.headsetSearchView;
      HeadsetSearchView headsetSearchView = ViewBindings.findChildViewById(rootView, id);
      if (headsetSearchView == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The included view is converted into its own binding before construction, so callers reach
      // the include through that binding rather than through a bare View.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      return new ActivityHeadsetSearchBinding((LinearLayout) rootView, headsetSearchView,
          binding_includeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if headsetSearchView is missing, id still holds R.id.headsetSearchView and the
    // message ends with id/headsetSearchView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
