/*
 * Binds R.layout.include_record_call_detail_part_functions. Four ImageView children are looked up
 * by id, and the root LinearLayout itself is exposed twice, through getRoot and as llFunctions.
 * inflate leads to bind, which checks every child before building the holder and throws a
 * NullPointerException named after the first one missing.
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

public final class IncludeRecordCallDetailPartFunctionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivIts;

  @NonNull
  public final ImageView ivRename;

  @NonNull
  public final ImageView ivSummary;

  /**
   * The same object as rootView; bind assigns the root here instead of a searched child.
   */
  @NonNull
  public final LinearLayout llFunctions;

  private IncludeRecordCallDetailPartFunctionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivIts, @NonNull ImageView ivRename,
      @NonNull ImageView ivSummary, @NonNull LinearLayout llFunctions) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivIts = ivIts;
    this.ivRename = ivRename;
    this.ivSummary = ivSummary;
    this.llFunctions = llFunctions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRecordCallDetailPartFunctionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRecordCallDetailPartFunctionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView, so the returned binding always wraps the layout's own
    // root.
    View root = inflater.inflate(R.layout.include_record_call_detail_part_functions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRecordCallDetailPartFunctionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four image lookups run in declared order. If ivRename is missing, id equals
    // R.id.ivRename at the break, the message names it, and ivSummary is never searched.
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivIts;
      ImageView ivIts = ViewBindings.findChildViewById(rootView, id);
      if (ivIts == null) {
        break missingId;
      }

      id = R.id.ivRename;
      ImageView ivRename = ViewBindings.findChildViewById(rootView, id);
      if (ivRename == null) {
        break missingId;
      }

      id = R.id.ivSummary;
      ImageView ivSummary = ViewBindings.findChildViewById(rootView, id);
      if (ivSummary == null) {
        break missingId;
      }

      // This field is the root itself, cast directly. ViewBindings.findChildViewById searches only
      // the children of the view it is given, so it could not return the root.
      LinearLayout llFunctions = (LinearLayout) rootView;

      // The root argument and llFunctions receive the same cast view. A root that is not a
      // LinearLayout has already thrown ClassCastException at the earlier cast.
      return new IncludeRecordCallDetailPartFunctionsBinding((LinearLayout) rootView, ivDelete,
          ivIts, ivRename, ivSummary, llFunctions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
