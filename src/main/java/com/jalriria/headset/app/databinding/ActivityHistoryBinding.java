/*
 * Inflates or wraps the activity_history layout and exposes its nested title bar, three radio
 * buttons, the radio group and a ViewPager2 as typed fields. Both inflate overloads end in bind.
 * bind resolves the six required children in order, turns the include root into a title-bar
 * binding, and constructs the instance only after all are found. The first absent id becomes the
 * resource name in a NullPointerException.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalriria.headset.app.R;

public final class ActivityHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  /**
   * item1, item2 and item3 are each found by their own id searched from the root, independent of
   * which container holds them.
   */
  @NonNull
  public final RadioButton item1;

  @NonNull
  public final RadioButton item2;

  @NonNull
  public final RadioButton item3;

  @NonNull
  public final ViewPager2 pagerview;

  @NonNull
  public final RadioGroup radioGroup;

  private ActivityHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull RadioButton item1,
      @NonNull RadioButton item2, @NonNull RadioButton item3, @NonNull ViewPager2 pagerview,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.pagerview = pagerview;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and without container-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only informs layout parameters, and the add below
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows any addView, so a missing child throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Built as soon as the include root is found, before the radio buttons and pager are looked
      // up.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.item1;
      RadioButton item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      RadioButton item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      RadioButton item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.pagerview;
      // Cast to ViewPager2 on assignment; a view of another type under pagerview throws
      // ClassCastException rather than being reported as missing.
      ViewPager2 pagerview = ViewBindings.findChildViewById(rootView, id);
      if (pagerview == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // Only reached when all six lookups returned non-null, which backs the non-null annotation
      // on every public field.
      return new ActivityHistoryBinding((LinearLayout) rootView, binding_includeTitle, item1, item2,
          item3, pagerview, radioGroup);
    }
    // Example: if item1 and item2 exist but item3 does not, id still holds R.id.item3, so the
    // message names that entry and pagerview and radioGroup are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
