/*
 * Binds the km_headset_bottom_bar layout, whose root LinearLayout is itself exposed as
 * contentview. bind looks up no children: it only checks rootView for null and casts it, so
 * getRoot() and contentview return the same object.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalriria.headset.app.R;

public final class KmHeadsetBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentview;

  private KmHeadsetBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentview) {
    this.rootView = rootView;
    this.contentview = contentview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KmHeadsetBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KmHeadsetBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.km_headset_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KmHeadsetBottomBarBinding bind(@NonNull View rootView) {
    // Casting null would succeed and yield a binding with null fields, so this check rejects null
    // up front with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout contentview = (LinearLayout) rootView;

    return new KmHeadsetBottomBarBinding((LinearLayout) rootView, contentview);
  }
}
