/*
 * Holds typed references to the views of the dialog_single_choice_item layout. Both inflate
 * overloads build the view tree and pass it to bind, which can also be called on a tree inflated
 * elsewhere. bind finds each required child, then constructs the immutable instance. The root must
 * be a RoundLinearLayout holding bottomLine, check_rbtn and lableview, or bind throws.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;

public final class DialogSingleChoiceItemBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView checkRbtn;

  @NonNull
  public final TextView lableview;

  /**
   * Same object as rootView, since bind casts the root rather than looking up a child.
   */
  @NonNull
  public final RoundLinearLayout raduisLayout;

  private DialogSingleChoiceItemBinding(@NonNull RoundLinearLayout rootView,
      @NonNull View bottomLine, @NonNull ImageView checkRbtn, @NonNull TextView lableview,
      @NonNull RoundLinearLayout raduisLayout) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.checkRbtn = checkRbtn;
    this.lableview = lableview;
    this.raduisLayout = raduisLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // result is the inflated root rather than the parent; attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_single_choice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleChoiceItemBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // id always holds the id being searched, so a break reports that one: if bottomLine is found
    // but check_rbtn is not, the message names check_rbtn.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.check_rbtn;
      ImageView checkRbtn = ViewBindings.findChildViewById(rootView, id);
      if (checkRbtn == null) {
        break missingId;
      }

      id = R.id.lableview;
      TextView lableview = ViewBindings.findChildViewById(rootView, id);
      if (lableview == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, not the missing-view exception.
      RoundLinearLayout raduisLayout = (RoundLinearLayout) rootView;

      return new DialogSingleChoiceItemBinding((RoundLinearLayout) rootView, bottomLine, checkRbtn,
          lableview, raduisLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
