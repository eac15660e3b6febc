/*
 * Wraps one inflated layout as a typed holder. inflate builds the view tree from
 * R.layout.headset_view_trans_cfg and passes its root to bind. bind looks up each required child
 * by id and stores it in a final field, and getRoot returns the RelativeLayout that bind cast. If
 * a child is missing, construction stops with a NullPointerException that names its id.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class HeadsetViewTransCfgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnStart;

  @NonNull
  public final TextView cfgLeft;

  @NonNull
  public final TextView cfgRight;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private so that every instance comes through bind, after all five children have been checked
   * to be non-null.
   */
  private HeadsetViewTransCfgBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnStart, @NonNull TextView cfgLeft, @NonNull TextView cfgRight,
      @NonNull LinearLayout llTop, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.cfgLeft = cfgLeft;
    this.cfgRight = cfgRight;
    this.llTop = llTop;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetViewTransCfgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetViewTransCfgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false and added afterward, so bind receives the layout's
    // own root rather than the parent. Passing attachToParent true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.headset_view_trans_cfg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetViewTransCfgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it still names the view that was not
    // found. For example, if btnStart and cfgLeft exist but cfgRight is missing, the message uses
    // R.id.cfgRight, and llTop and recyclerView are never searched.
    missingId: {
      id = R.id.btnStart;
      AppCompatButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cfgLeft;
      TextView cfgLeft = ViewBindings.findChildViewById(rootView, id);
      if (cfgLeft == null) {
        break missingId;
      }

      id = R.id.cfgRight;
      TextView cfgRight = ViewBindings.findChildViewById(rootView, id);
      if (cfgRight == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new HeadsetViewTransCfgBinding((RelativeLayout) rootView, btnStart, cfgLeft, cfgRight,
          llTop, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
