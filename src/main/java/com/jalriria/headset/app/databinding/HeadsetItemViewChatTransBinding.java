/*
 * Holds typed references to the views of the headset_item_view_chat_trans layout: two ImageViews,
 * a LinearLayout and two TextViews under a RelativeLayout root. inflate creates the tree and
 * passes it to bind. bind looks up ivLoad, ivPlay, llDataShow, tvShow and tvTime in that order and
 * builds the instance only when all five are found.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class HeadsetItemViewChatTransBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoad;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llDataShow;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvTime;

  private HeadsetItemViewChatTransBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoad, @NonNull ImageView ivPlay, @NonNull LinearLayout llDataShow,
      @NonNull TextView tvShow, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivLoad = ivLoad;
    this.ivPlay = ivPlay;
    this.llDataShow = llDataShow;
    this.tvShow = tvShow;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetItemViewChatTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetItemViewChatTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is this layout's root; when attachToParent
    // is true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.headset_item_view_chat_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetItemViewChatTransBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // Lookups stop at the first null: if ivPlay and tvTime are both absent, only ivPlay is named
    // in the exception.
    missingId: {
      id = R.id.ivLoad;
      ImageView ivLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.llDataShow;
      LinearLayout llDataShow = ViewBindings.findChildViewById(rootView, id);
      if (llDataShow == null) {
        break missingId;
      }

      id = R.id.tvShow;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups, so a missing child is reported before a
      // non-RelativeLayout root raises ClassCastException.
      return new HeadsetItemViewChatTransBinding((RelativeLayout) rootView, ivLoad, ivPlay,
          llDataShow, tvShow, tvTime);
    }
    // getResourceName gives the full resource name, such as one ending in id/tvTime, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
