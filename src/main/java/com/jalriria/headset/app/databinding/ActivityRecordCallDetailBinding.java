/*
 * Inflates or wraps the activity_record_call_detail layout, whose root is a FrameLayout, and
 * exposes three custom views, the nested title bar and a second FrameLayout as typed fields. Both
 * inflate overloads end in bind. bind looks up the five required children in order and wraps the
 * include's root in its own binding. It calls the private constructor only when every lookup has
 * succeeded. The first missing id stops the search and is named in a NullPointerException, so a
 * returned instance always has all fields set.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.ui.history.view.FunctionItsView;
import com.jalriria.headset.app.ui.history.view.FunctionSummaryView;
import com.jalriria.headset.app.ui.tws.callrecord.RecordCallDetailView;

public final class ActivityRecordCallDetailBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the neighbouring bindings, this root is a FrameLayout; bind
   * casts to that type, so a root of any other type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FunctionItsView functionItsView;

  @NonNull
  public final FunctionSummaryView functionSummaryView;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  /**
   * A FrameLayout child found by the popLayout id, separate from the root even though both share
   * the same type.
   */
  @NonNull
  public final FrameLayout popLayout;

  @NonNull
  public final RecordCallDetailView recordCallDetailView;

  private ActivityRecordCallDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FunctionItsView functionItsView, @NonNull FunctionSummaryView functionSummaryView,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull FrameLayout popLayout,
      @NonNull RecordCallDetailView recordCallDetailView) {
    this.rootView = rootView;
    this.functionItsView = functionItsView;
    this.functionSummaryView = functionSummaryView;
    this.includeTitle = includeTitle;
    this.popLayout = popLayout;
    this.recordCallDetailView = recordCallDetailView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordCallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordCallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the parent only supplies layout parameters; the add below
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_record_call_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional add, so a missing child throws once the root already sits in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRecordCallDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.functionItsView;
      // The lookup result is cast to FunctionItsView on assignment; a view of another class under
      // this id throws ClassCastException instead of taking the break.
      FunctionItsView functionItsView = ViewBindings.findChildViewById(rootView, id);
      if (functionItsView == null) {
        break missingId;
      }

      id = R.id.functionSummaryView;
      FunctionSummaryView functionSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (functionSummaryView == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Built from the include root as soon as it is found, before popLayout and
      // recordCallDetailView are looked up.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.popLayout;
      FrameLayout popLayout = ViewBindings.findChildViewById(rootView, id);
      if (popLayout == null) {
        break missingId;
      }

      id = R.id.recordCallDetailView;
      RecordCallDetailView recordCallDetailView = ViewBindings.findChildViewById(rootView, id);
      if (recordCallDetailView == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null.
      return new ActivityRecordCallDetailBinding((FrameLayout) rootView, functionItsView,
          functionSummaryView, binding_includeTitle, popLayout, recordCallDetailView);
    }
    // Example: if the two function views and the include exist but popLayout does not, id is
    // R.id.popLayout at the break, the message names it, and recordCallDetailView is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
