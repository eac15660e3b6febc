/*
 * Holds the three LottieAnimationView children of R.layout.include_record_call_anim in final
 * fields. Both inflate overloads end in bind, which finds the children in declared order and wraps
 * them with the LinearLayout root. The first child that is absent aborts with a
 * NullPointerException carrying its resource name.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalriria.headset.app.R;

public final class IncludeRecordCallAnimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView1;

  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final LottieAnimationView animationView3;

  private IncludeRecordCallAnimBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView1,
      @NonNull LottieAnimationView animationView2,
      @NonNull LottieAnimationView animationView3) {
    this.rootView = rootView;
    this.animationView1 = animationView1;
    this.animationView2 = animationView2;
    this.animationView3 = animationView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRecordCallAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRecordCallAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does the attaching, so root stays the
    // inflated view that is passed to bind.
    View root = inflater.inflate(R.layout.include_record_call_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRecordCallAnimBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run view1, view2, view3, and each break leaves id at the failed lookup. So a layout
    // that lacks only animation_view2 reports that name and skips view3.
    missingId: {
      id = R.id.animation_view1;
      LottieAnimationView animationView1 = ViewBindings.findChildViewById(rootView, id);
      if (animationView1 == null) {
        break missingId;
      }

      id = R.id.animation_view2;
      LottieAnimationView animationView2 = ViewBindings.findChildViewById(rootView, id);
      if (animationView2 == null) {
        break missingId;
      }

      id = R.id.animation_view3;
      LottieAnimationView animationView3 = ViewBindings.findChildViewById(rootView, id);
      if (animationView3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new IncludeRecordCallAnimBinding((LinearLayout) rootView, animationView1,
          animationView2, animationView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
