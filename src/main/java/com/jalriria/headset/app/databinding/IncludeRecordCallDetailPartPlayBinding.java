/*
 * Binds R.layout.include_record_call_detail_part_play, whose RelativeLayout root holds three
 * ImageViews, a SeekBar and two TextViews, each kept in a final field. An instance is created
 * either by inflate, which delegates to bind, or by bind directly on an existing tree. Either way,
 * all six children are found by id before the object exists. The first missing child ends bind
 * with a NullPointerException naming its id.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class IncludeRecordCallDetailPartPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlayAdd;

  @NonNull
  public final ImageView ivPlayCut;

  @NonNull
  public final ImageView ivPlayOrPause;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvRunTime;

  @NonNull
  public final TextView tvTotal;

  /**
   * Reachable only from bind, so each field is known to be non-null after construction.
   */
  private IncludeRecordCallDetailPartPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPlayAdd, @NonNull ImageView ivPlayCut, @NonNull ImageView ivPlayOrPause,
      @NonNull SeekBar seekBar, @NonNull TextView tvRunTime, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.ivPlayAdd = ivPlayAdd;
    this.ivPlayCut = ivPlayCut;
    this.ivPlayOrPause = ivPlayOrPause;
    this.seekBar = seekBar;
    this.tvRunTime = tvRunTime;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRecordCallDetailPartPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRecordCallDetailPartPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added below, which keeps bind working on the inflated
    // root instead of on parent. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.include_record_call_detail_part_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRecordCallDetailPartPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the field order, from ivPlayAdd through tvTotal. If seekBar is absent, say,
    // the three image views are found, id is left at R.id.seekBar, and tvRunTime and tvTotal are
    // never searched.
    missingId: {
      id = R.id.ivPlayAdd;
      ImageView ivPlayAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAdd == null) {
        break missingId;
      }

      id = R.id.ivPlayCut;
      ImageView ivPlayCut = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayCut == null) {
        break missingId;
      }

      id = R.id.ivPlayOrPause;
      ImageView ivPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOrPause == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvRunTime;
      TextView tvRunTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRunTime == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new IncludeRecordCallDetailPartPlayBinding((RelativeLayout) rootView, ivPlayAdd,
          ivPlayCut, ivPlayOrPause, seekBar, tvRunTime, tvTotal);
    }
    // Only reached through a break, so id always holds the failed lookup; getResourceName gives
    // its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
