/*
 * Binds the view_record_call_summary layout to typed references for seven required children under
 * a LinearLayout root: two AppCompatButtons, two ImageViews, a nested LinearLayout and two
 * TextViews. Both inflate overloads funnel into bind, which resolves the children in field order
 * and builds the holder only when all seven are present. A missing child ends the labeled block
 * early and a NullPointerException reports its resource name, so the holder never carries a null
 * view.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ViewRecordCallSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnReTry;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivLoad;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSummaryState;

  private ViewRecordCallSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnReTry,
      @NonNull ImageView ivCancel, @NonNull ImageView ivLoad, @NonNull LinearLayout llLoading,
      @NonNull TextView tvContent, @NonNull TextView tvSummaryState) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnReTry = btnReTry;
    this.ivCancel = ivCancel;
    this.ivLoad = ivLoad;
    this.llLoading = llLoading;
    this.tvContent = tvContent;
    this.tvSummaryState = tvSummaryState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordCallSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordCallSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment false sizes the root by parent's layout parameters. Attaching
    // happens afterwards via addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.view_record_call_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordCallSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each check assigns id first, so the throw below always sees the ID of the lookup that
    // failed. With seven checks in sequence, a layout lacking both llLoading and tvContent reports
    // llLoading, the earlier of the two.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnReTry;
      AppCompatButton btnReTry = ViewBindings.findChildViewById(rootView, id);
      if (btnReTry == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivLoad;
      ImageView ivLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvSummaryState;
      // tvSummaryState is the last lookup, so reaching the return means none of the seven views
      // were null.
      TextView tvSummaryState = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryState == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new ViewRecordCallSummaryBinding((LinearLayout) rootView, btnCancel, btnReTry,
          ivCancel, ivLoad, llLoading, tvContent, tvSummaryState);
    }
    // Reached only through break. getResourceName turns id into, for example,
    // "com.jalriria.headset.app:id/ivLoad".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
