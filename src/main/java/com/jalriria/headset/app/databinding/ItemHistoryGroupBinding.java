/*
 * Binds R.layout.item_history_group. Two LinearLayouts and four TextViews under a LinearLayout
 * root are found by id and held in final fields. inflate builds the tree and delegates to bind,
 * which may also be called alone on a tree already inflated. The holder exists only once all six
 * children have been found, and a missing child ends bind with a NullPointerException naming it.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ItemHistoryGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvRecordFirst;

  @NonNull
  public final TextView tvRecordInfo;

  /**
   * Only bind calls this, after the non-null checks on all six views.
   */
  private ItemHistoryGroupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDate,
      @NonNull LinearLayout llDetail, @NonNull TextView tvDate, @NonNull TextView tvDuration,
      @NonNull TextView tvRecordFirst, @NonNull TextView tvRecordInfo) {
    this.rootView = rootView;
    this.llDate = llDate;
    this.llDetail = llDetail;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvRecordFirst = tvRecordFirst;
    this.tvRecordInfo = tvRecordInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and the caller must add getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate, so root is always the inflated layout. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_history_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go llDate, llDetail, tvDate, tvDuration, tvRecordFirst, tvRecordInfo. If tvDuration
    // is absent, the first three succeed, id stays R.id.tvDuration at the break, and the message
    // names it without searching the last two.
    missingId: {
      id = R.id.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.llDetail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvRecordFirst;
      TextView tvRecordFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordFirst == null) {
        break missingId;
      }

      id = R.id.tvRecordInfo;
      TextView tvRecordInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemHistoryGroupBinding((LinearLayout) rootView, llDate, llDetail, tvDate,
          tvDuration, tvRecordFirst, tvRecordInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
