/*
 * Inflates or wraps the activity_select_device_type layout and exposes one image and two
 * LinearLayout containers as typed fields. Both inflate overloads end in bind. bind checks the
 * three required children in order and constructs the instance only if all are present. Otherwise
 * it names the first missing id in a NullPointerException.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ActivitySelectDeviceTypeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout, so the layout's root must be of
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held under a name without the underscore, while bind looks it up by the id check_rbtn.
   */
  @NonNull
  public final ImageView checkRbtn;

  @NonNull
  public final LinearLayout rlHeadset;

  @NonNull
  public final LinearLayout rlWatch;

  private ActivitySelectDeviceTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkRbtn, @NonNull LinearLayout rlHeadset, @NonNull LinearLayout rlWatch) {
    this.rootView = rootView;
    this.checkRbtn = checkRbtn;
    this.rlHeadset = rlHeadset;
    this.rlWatch = rlWatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only informs layout parameters; the add below needs parent
    // to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_device_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional add, so a missing child throws after the root has joined parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDeviceTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The resource id keeps the underscore spelling; changing it in the layout must be matched
      // here, or this lookup returns null and bind throws.
      id = R.id.check_rbtn;
      ImageView checkRbtn = ViewBindings.findChildViewById(rootView, id);
      if (checkRbtn == null) {
        break missingId;
      }

      id = R.id.rlHeadset;
      LinearLayout rlHeadset = ViewBindings.findChildViewById(rootView, id);
      if (rlHeadset == null) {
        break missingId;
      }

      id = R.id.rlWatch;
      LinearLayout rlWatch = ViewBindings.findChildViewById(rootView, id);
      if (rlWatch == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null.
      return new ActivitySelectDeviceTypeBinding((LinearLayout) rootView, checkRbtn, rlHeadset,
          rlWatch);
    }
    // Example: with check_rbtn and rlHeadset present but rlWatch missing, id equals R.id.rlWatch
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
