/*
 * Inflates or wraps the activity_headset_talk_record_detail layout and exposes its text input,
 * nested title bar, two images, list and bottom bar as typed fields. Both inflate overloads lead
 * to bind. bind resolves six required children in a fixed order and wraps the included title bar
 * in its own binding. The private constructor runs only after every lookup succeeds. The first
 * absent id ends the search and becomes the name in a NullPointerException, so callers never
 * receive an instance with an unset field.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ActivityHeadsetTalkRecordDetailBinding implements ViewBinding {
  /**
   * View handed back by getRoot; bind casts its argument to LinearLayout, so a different root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bottom container found by the refBottom id; like the other fields it is guaranteed non-null
   * because bind refuses to construct otherwise.
   */
  @NonNull
  public final LinearLayout refBottom;

  private ActivityHeadsetTalkRecordDetailBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etInput, @NonNull HeadsetIncludeTitleBarBinding includeTitle,
      @NonNull ImageView ivSend, @NonNull ImageView ivVoice, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout refBottom) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.includeTitle = includeTitle;
    this.ivSend = ivSend;
    this.ivVoice = ivVoice;
    this.recyclerView = recyclerView;
    this.refBottom = refBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetTalkRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetTalkRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to inflate as false on purpose, so the optional add below is the
    // single place the view joins parent; that step needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_headset_talk_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetTalkRecordDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etInput;
      // Checked first, so a layout lacking etInput fails before any other id is examined.
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Built immediately from the found include root, before ivSend and the remaining ids are
      // looked up.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ivVoice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refBottom;
      LinearLayout refBottom = ViewBindings.findChildViewById(rootView, id);
      if (refBottom == null) {
        break missingId;
      }

      // Only reached after all six lookups returned non-null, matching the non-null contract of
      // every public field.
      return new ActivityHeadsetTalkRecordDetailBinding((LinearLayout) rootView, etInput,
          binding_includeTitle, ivSend, ivVoice, recyclerView, refBottom);
    }
    // Example: if etInput is absent, id equals R.id.etInput at the break and the message names
    // that entry alone, since no later lookup ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
