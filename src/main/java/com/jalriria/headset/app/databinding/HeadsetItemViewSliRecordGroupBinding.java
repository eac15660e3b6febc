/*
 * Holds typed references to the views of the headset_item_view_sli_record_group layout: a
 * RelativeLayout and three TextViews under a LinearLayout root. inflate creates the tree and
 * passes it to bind. bind looks up rlContent, tvDate, tvRecordFirst and tvRecordInfo in order and
 * builds the instance only once all four are found.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class HeadsetItemViewSliRecordGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the search and language item bindings, rlContent here is a child found by id, not the
   * root itself.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvRecordFirst;

  @NonNull
  public final TextView tvRecordInfo;

  private HeadsetItemViewSliRecordGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlContent, @NonNull TextView tvDate,
      @NonNull TextView tvRecordFirst, @NonNull TextView tvRecordInfo) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvDate = tvDate;
    this.tvRecordFirst = tvRecordFirst;
    this.tvRecordInfo = tvRecordInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetItemViewSliRecordGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetItemViewSliRecordGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the result is this layout's root; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.headset_item_view_sli_record_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetItemViewSliRecordGroupBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // Each lookup records its id before running, so a break names the failing view: with rlContent
    // and tvDate present but tvRecordFirst absent, the message names tvRecordFirst.
    missingId: {
      id = R.id.rlContent;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      // The LinearLayout cast happens last, so missing children are reported before a wrong root
      // type throws ClassCastException.
      return new HeadsetItemViewSliRecordGroupBinding((LinearLayout) rootView, rlContent, tvDate,
          tvRecordFirst, tvRecordInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
