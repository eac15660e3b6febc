/*
 * Binds the activity_headset_home layout, whose root is a RelativeLayout, to its bottom bar and
 * its ViewPager2. Either inflate overload inflates the layout and calls bind. bind checks
 * bottom_bar and then pagerview, throwing a NullPointerException that names the first missing ID.
 * Otherwise it wraps all three views in a new instance.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.views.KMHeadsetBottomBarView;

public final class ActivityHeadsetHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the snake_case ID bottom_bar and named in camelCase here, unlike pagerview, whose
   * ID and field name match.
   */
  @NonNull
  public final KMHeadsetBottomBarView bottomBar;

  @NonNull
  public final ViewPager2 pagerview;

  private ActivityHeadsetHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull KMHeadsetBottomBarView bottomBar, @NonNull ViewPager2 pagerview) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.pagerview = pagerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand below. A true
    // flag with a null parent therefore throws.
    View root = inflater.inflate(R.layout.activity_headset_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetHomeBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      KMHeadsetBottomBarView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.pagerview;
      ViewPager2 pagerview = ViewBindings.findChildViewById(rootView, id);
      if (pagerview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, unlike the LinearLayout roots of
      // the debug, OTA and search bindings.
      return new ActivityHeadsetHomeBinding((RelativeLayout) rootView, bottomBar, pagerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
