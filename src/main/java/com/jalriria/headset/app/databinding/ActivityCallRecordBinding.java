/*
 * Gives typed access to the call recording screen: two included layouts (the record animation and
 * the title bar), cancel and stop images, and four text views for duration, left, right and title
 * text. inflate creates the activity_call_record layout and passes it to bind. bind resolves the
 * eight children in a fixed order and builds the instance only when all of them are found. The
 * first missing child ends the search and raises a NullPointerException that names its id.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

@SuppressWarnings("all")
public final class ActivityCallRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding for the included record animation layout rather than a plain view.
   */
  @NonNull
  public final IncludeRecordCallAnimBinding includeRecordCallAnim;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivStop;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  /**
   * A text view with its own id, separate from the title bar held in includeTitle.
   */
  @NonNull
  public final TextView tvTitle;

  private ActivityCallRecordBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeRecordCallAnimBinding includeRecordCallAnim,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull ImageView ivCancel,
      @NonNull ImageView ivStop, @NonNull TextView tvDuration, @NonNull TextView tvLeft,
      @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.includeRecordCallAnim = includeRecordCallAnim;
    this.includeTitle = includeTitle;
    this.ivCancel = ivCancel;
    this.ivStop = ivStop;
    this.tvDuration = tvDuration;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_call_record, parent, false);
    // The view was inflated detached, so attaching happens here; a true flag with a null parent
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its id first, so a break leaves id pointing at the view that was not
      // found.
      id = R.id.include_record_call_anim;
      View includeRecordCallAnim = ViewBindings.findChildViewById(rootView, id);
      if (includeRecordCallAnim == null) {
        break missingId;
      }
      // Only the included root is checked here; its children are resolved by
      // IncludeRecordCallAnimBinding.bind.
      IncludeRecordCallAnimBinding binding_includeRecordCallAnim = IncludeRecordCallAnimBinding.bind(includeRecordCallAnim);

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivStop;
      ImageView ivStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root must be a LinearLayout for the
      // cast.
      return new ActivityCallRecordBinding((LinearLayout) rootView, binding_includeRecordCallAnim,
          binding_includeTitle, ivCancel, ivStop, tvDuration, tvLeft, tvRight, tvTitle);
    }
    // Turns the failing id into its resource name, in package:type/entry form, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
