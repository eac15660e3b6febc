/*
 * Inflates or wraps the activity_headset_sli_detail layout and exposes its nested title bar,
 * location image, list and description text as typed fields. Both inflate overloads finish in
 * bind. bind checks the four required children in order and builds the title-bar binding from the
 * include's root before calling the private constructor. The first child not found aborts the
 * lookup and turns its id into a NullPointerException message, so no partly filled instance is
 * returned.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ActivityHeadsetSliDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so the layout's root must be
   * of that type or ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  private ActivityHeadsetSliDetailBinding(@NonNull LinearLayout rootView,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull ImageView ivLocation,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.ivLocation = ivLocation;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetSliDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is created detached and without container-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetSliDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs layout parameters during inflation; adding it happens
    // next and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_headset_sli_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetSliDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.includeTitle;
      // Looked up as a plain View because only its root is needed to build the nested binding on
      // the following line.
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.ivLocation;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      // The result is cast to TextView on assignment, so a view of another type under tvDesc
      // throws ClassCastException rather than being reported as missing.
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ActivityHeadsetSliDetailBinding((LinearLayout) rootView, binding_includeTitle,
          ivLocation, recyclerView, tvDesc);
    }
    // Example: with includeTitle and ivLocation present but recyclerView absent, id still holds
    // R.id.recyclerView, so the exception names that view and tvDesc is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
