/*
 * Binds R.layout.include_record_call_detail_part_struct. Two ImageViews, a LinearLayout, a
 * RecyclerView and a TextView are looked up by id, and the root LinearLayout is exposed both
 * through getRoot and as layoutStruct. inflate creates the tree and calls bind. bind stops at the
 * first child it cannot find and throws a NullPointerException with that id's name.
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

public final class IncludeRecordCallDetailPartStructBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivReStruct;

  @NonNull
  public final ImageView ivStructLoad;

  /**
   * The same object as rootView; bind sets it from the root rather than finding it by id.
   */
  @NonNull
  public final LinearLayout layoutStruct;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvStructState;

  /**
   * Private, so instances come only from bind after every searched child has proved non-null.
   */
  private IncludeRecordCallDetailPartStructBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivReStruct, @NonNull ImageView ivStructLoad,
      @NonNull LinearLayout layoutStruct, @NonNull LinearLayout llLoading,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvStructState) {
    this.rootView = rootView;
    this.ivReStruct = ivReStruct;
    this.ivStructLoad = ivStructLoad;
    this.layoutStruct = layoutStruct;
    this.llLoading = llLoading;
    this.recyclerView = recyclerView;
    this.tvStructState = tvStructState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRecordCallDetailPartStructBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRecordCallDetailPartStructBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding keeps the returned binding tied to the layout's root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.include_record_call_detail_part_struct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRecordCallDetailPartStructBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run ivReStruct, ivStructLoad, llLoading, recyclerView, tvStructState. For a tree
    // lacking llLoading, the first two are found, the root is cast, id is left at R.id.llLoading,
    // and the last two are skipped.
    missingId: {
      id = R.id.ivReStruct;
      ImageView ivReStruct = ViewBindings.findChildViewById(rootView, id);
      if (ivReStruct == null) {
        break missingId;
      }

      id = R.id.ivStructLoad;
      ImageView ivStructLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivStructLoad == null) {
        break missingId;
      }

      // The root is cast, not looked up, because ViewBindings.findChildViewById searches only the
      // children of rootView. A root that is not a LinearLayout throws ClassCastException here,
      // after the two image lookups.
      LinearLayout layoutStruct = (LinearLayout) rootView;

      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvStructState;
      TextView tvStructState = ViewBindings.findChildViewById(rootView, id);
      if (tvStructState == null) {
        break missingId;
      }

      return new IncludeRecordCallDetailPartStructBinding((LinearLayout) rootView, ivReStruct,
          ivStructLoad, layoutStruct, llLoading, recyclerView, tvStructState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
