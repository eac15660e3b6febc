/*
 * Holds typed references to the RelativeLayout root and the two TextViews of the
 * headset_item_view_talk_record_detail layout. The inflate overloads build the view tree and pass
 * its root to bind; callers with an already inflated view can call bind directly. bind resolves
 * both children by id and returns the holder, or throws if either child is absent.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class HeadsetItemViewTalkRecordDetailBinding implements ViewBinding {
  /**
   * This is the same object that bind received, narrowed to RelativeLayout; getRoot hands it out.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  private HeadsetItemViewTalkRecordDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvLeft, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetItemViewTalkRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetItemViewTalkRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout's own root rather than
    // parent. When parent is given, it still supplies the layout parameters, and any attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.headset_item_view_talk_record_detail, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetItemViewTalkRecordDetailBinding bind(@NonNull View rootView) {
    // On a missing child, break out and report the id that was looked up last.
    int id;
    missingId: {
      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root of another type fails with
      // ClassCastException instead of the missing-view error.
      return new HeadsetItemViewTalkRecordDetailBinding((RelativeLayout) rootView, tvLeft,
          tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
