/*
 * Binds the view_record_call_its layout to typed references for an AppCompatButton, an ImageView
 * and a RecyclerView below a LinearLayout root. Callers either inflate the layout or bind an
 * existing root, and both paths end in bind. bind checks all three children and fails on the first
 * missing one with a NullPointerException naming its resource, so a returned holder has no null
 * fields.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ViewRecordCallItsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnIts;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewRecordCallItsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnIts,
      @NonNull ImageView ivCancel, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnIts = btnIts;
    this.ivCancel = ivCancel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordCallItsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordCallItsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here. Attaching is left to addView, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_record_call_its, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordCallItsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the failing ID in it. With btnIts,
    // ivCancel and recyclerView checked in that order, a layout lacking both ivCancel and
    // recyclerView reports ivCancel.
    missingId: {
      id = R.id.btnIts;
      AppCompatButton btnIts = ViewBindings.findChildViewById(rootView, id);
      if (btnIts == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ViewRecordCallItsBinding((LinearLayout) rootView, btnIts, ivCancel, recyclerView);
    }
    // For example "com.jalriria.headset.app:id/btnIts" when btnIts is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
