/*
 * Wraps the headset_item_view_talk_record_group layout: a LinearLayout root holding a
 * RelativeLayout, two TextViews and a plain View, each exposed as a public final field. The
 * inflate overloads create the view tree and hand its root to bind. bind looks up the four
 * children in field order and either constructs the holder or throws, naming the first absent id.
 * The fields are assigned once in the private constructor, so a binding reflects only the tree it
 * was bound to.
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

public final class HeadsetItemViewTalkRecordGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvRecordFirst;

  /**
   * Declared as a plain View, so any widget type under this id passes the lookup.
   */
  @NonNull
  public final View viewLine;

  private HeadsetItemViewTalkRecordGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlContent, @NonNull TextView tvDate,
      @NonNull TextView tvRecordFirst, @NonNull View viewLine) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvDate = tvDate;
    this.tvRecordFirst = tvRecordFirst;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetItemViewTalkRecordGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a parent until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetItemViewTalkRecordGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.headset_item_view_talk_record_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetItemViewTalkRecordGroupBinding bind(@NonNull View rootView) {
    // On a missing child, break out and report the id that was looked up last.
    int id;
    missingId: {
      id = R.id.rlContent;
      // findChildViewById returns the type this variable asks for. A view with this id but of
      // another type fails here with ClassCastException rather than being reported as missing.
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

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new HeadsetItemViewTalkRecordGroupBinding((LinearLayout) rootView, rlContent, tvDate,
          tvRecordFirst, viewLine);
    }
    // Example: if rlContent and tvDate are found but tvRecordFirst is not, id still holds
    // tvRecordFirst's id. viewLine is never looked up, and the message carries tvRecordFirst's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
