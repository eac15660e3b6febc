/*
 * Binds R.layout.include_record_call_detail_part_origin. Two TextView children are found by id,
 * and the root LinearLayout is exposed both by getRoot and as the nestedScrollView field. inflate
 * creates the tree and calls bind, which throws a NullPointerException naming the first missing
 * child.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class IncludeRecordCallDetailPartOriginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root LinearLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout nestedScrollView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  private IncludeRecordCallDetailPartOriginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nestedScrollView, @NonNull TextView tvLeft, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRecordCallDetailPartOriginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRecordCallDetailPartOriginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_record_call_detail_part_origin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRecordCallDetailPartOriginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before id is ever assigned. Every break path below sets id first, and the message line
      // relies on that.
      LinearLayout nestedScrollView = (LinearLayout) rootView;

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      // Reached only when tvLeft was found. A missing tvRight leaves id at R.id.tvRight for the
      // message.
      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new IncludeRecordCallDetailPartOriginBinding((LinearLayout) rootView, nestedScrollView,
          tvLeft, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
