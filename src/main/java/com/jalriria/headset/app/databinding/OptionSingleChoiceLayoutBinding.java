/*
 * Binds the option_single_choice_layout view tree to a holder of typed references to its six
 * required children under a RelativeLayout root. Both inflate overloads produce the tree and pass
 * it to bind, which looks the children up one at a time and returns a holder only when every one
 * is found. On the first missing child the labeled block is left early and a NullPointerException
 * names that child's resource, so callers never receive a holder with null fields.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;

public final class OptionSingleChoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View middleLine;

  @NonNull
  public final LinearLayout optinBottom;

  @NonNull
  public final MediumBoldTextView optionCancel;

  @NonNull
  public final MediumBoldTextView optionConfirm;

  @NonNull
  public final MediumBoldTextView optionTitle;

  @NonNull
  public final RecyclerView optionlist;

  private OptionSingleChoiceLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View middleLine, @NonNull LinearLayout optinBottom,
      @NonNull MediumBoldTextView optionCancel, @NonNull MediumBoldTextView optionConfirm,
      @NonNull MediumBoldTextView optionTitle, @NonNull RecyclerView optionlist) {
    this.rootView = rootView;
    this.middleLine = middleLine;
    this.optinBottom = optinBottom;
    this.optionCancel = optionCancel;
    this.optionConfirm = optionConfirm;
    this.optionTitle = optionTitle;
    this.optionlist = optionlist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionSingleChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionSingleChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so the inflater can still use parent for layout parameters. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.option_single_choice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionSingleChoiceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a break exits this block, id names
    // the view that was not found.
    missingId: {
      // Lookups run in this order, and only the first failure is reported: if both option_cancel
      // and optionlist are missing, the message names option_cancel.
      id = R.id.middle_line;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.optin_bottom;
      LinearLayout optinBottom = ViewBindings.findChildViewById(rootView, id);
      if (optinBottom == null) {
        break missingId;
      }

      id = R.id.option_cancel;
      MediumBoldTextView optionCancel = ViewBindings.findChildViewById(rootView, id);
      if (optionCancel == null) {
        break missingId;
      }

      id = R.id.option_confirm;
      MediumBoldTextView optionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (optionConfirm == null) {
        break missingId;
      }

      id = R.id.option_title;
      MediumBoldTextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      id = R.id.optionlist;
      RecyclerView optionlist = ViewBindings.findChildViewById(rootView, id);
      if (optionlist == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a RelativeLayout.
      return new OptionSingleChoiceLayoutBinding((RelativeLayout) rootView, middleLine, optinBottom,
          optionCancel, optionConfirm, optionTitle, optionlist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
