/*
 * Binds the view_record_call_detail layout: a RelativeLayout holding two AppCompatButtons and
 * three views from the app's history package, FunctionInfoView, FunctionPlayView and
 * FunctionStructView. inflate produces the tree and bind resolves each child in turn, typed by its
 * field so callers need no casts. A holder is built only after all five lookups succeed. Otherwise
 * the labeled block is exited and a NullPointerException reports the resource name of the first
 * child not found.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.ui.history.view.FunctionInfoView;
import com.jalriria.headset.app.ui.history.view.FunctionPlayView;
import com.jalriria.headset.app.ui.history.view.FunctionStructView;

public final class ViewRecordCallDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnOrigin;

  @NonNull
  public final AppCompatButton btnStruct;

  @NonNull
  public final FunctionInfoView functionInfoView;

  @NonNull
  public final FunctionPlayView functionPlayView;

  @NonNull
  public final FunctionStructView functionStructView;

  private ViewRecordCallDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnOrigin, @NonNull AppCompatButton btnStruct,
      @NonNull FunctionInfoView functionInfoView, @NonNull FunctionPlayView functionPlayView,
      @NonNull FunctionStructView functionStructView) {
    this.rootView = rootView;
    this.btnOrigin = btnOrigin;
    this.btnStruct = btnStruct;
    this.functionInfoView = functionInfoView;
    this.functionPlayView = functionPlayView;
    this.functionStructView = functionStructView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordCallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordCallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout parameters from parent.
    // addView then attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_record_call_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordCallDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id and then searches. A null result breaks out with id still naming the
    // failed lookup; since btnOrigin is tried first, a layout missing both buttons reports
    // btnOrigin.
    missingId: {
      id = R.id.btnOrigin;
      AppCompatButton btnOrigin = ViewBindings.findChildViewById(rootView, id);
      if (btnOrigin == null) {
        break missingId;
      }

      id = R.id.btnStruct;
      AppCompatButton btnStruct = ViewBindings.findChildViewById(rootView, id);
      if (btnStruct == null) {
        break missingId;
      }

      id = R.id.functionInfoView;
      FunctionInfoView functionInfoView = ViewBindings.findChildViewById(rootView, id);
      if (functionInfoView == null) {
        break missingId;
      }

      id = R.id.functionPlayView;
      FunctionPlayView functionPlayView = ViewBindings.findChildViewById(rootView, id);
      if (functionPlayView == null) {
        break missingId;
      }

      id = R.id.functionStructView;
      FunctionStructView functionStructView = ViewBindings.findChildViewById(rootView, id);
      if (functionStructView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ViewRecordCallDetailBinding((RelativeLayout) rootView, btnOrigin, btnStruct,
          functionInfoView, functionPlayView, functionStructView);
    }
    // Reached only by break, never after the return above. getResources turns the numeric id into
    // its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
