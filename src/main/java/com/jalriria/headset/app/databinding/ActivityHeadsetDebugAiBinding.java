/*
 * Binds the views of the activity_headset_debug_ai layout to typed final fields, so callers need
 * not look them up by ID. A caller gets an instance from either inflate overload or calls bind
 * directly on a view tree that is already inflated. Each inflate overload inflates the layout and
 * hands the root to bind. bind resolves every required view in a fixed order, then either builds
 * the object through the private constructor or throws a NullPointerException naming the first ID
 * it could not find. Once built, the object holds no other state and its fields never change.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

/**
 * Apart from btnTWS and includeTitle, every view field has a Left and a Right twin of the same
 * declared type. Keep both twins in step when editing the layout, because bind requires each of
 * them.
 */
public final class ActivityHeadsetDebugAiBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot, which
   * narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four file entries on each side (Mp3, Opus, Pcm, Wav) are declared TextView despite their
   * btn prefix, so the layout may put a TextView or any subclass at these IDs. A view of another
   * type makes bind fail with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final TextView btnMp3FileLeft;

  @NonNull
  public final TextView btnMp3FileRight;

  @NonNull
  public final TextView btnOpusFileLeft;

  @NonNull
  public final TextView btnOpusFileRight;

  @NonNull
  public final TextView btnPcmFileLeft;

  @NonNull
  public final TextView btnPcmFileRight;

  /**
   * Unlike the file entries, the record controls are declared Button, so the layout must supply a
   * Button or a subclass at these IDs.
   */
  @NonNull
  public final Button btnRecordCallLeft;

  @NonNull
  public final Button btnRecordCallRight;

  @NonNull
  public final Button btnRecordChatLeft;

  @NonNull
  public final Button btnRecordChatRight;

  @NonNull
  public final Button btnTWS;

  @NonNull
  public final TextView btnWavFileLeft;

  @NonNull
  public final TextView btnWavFileRight;

  /**
   * Holds a nested binding for the included title bar rather than a raw view; bind builds it from
   * the view found at R.id.includeTitle.
   */
  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  @NonNull
  public final LinearLayout llDebugLeft;

  @NonNull
  public final LinearLayout llDebugRight;

  @NonNull
  public final LinearLayout llFileLeft;

  @NonNull
  public final LinearLayout llFileRight;

  @NonNull
  public final ProgressBar proBarConnLeft;

  @NonNull
  public final ProgressBar proBarConnRight;

  @NonNull
  public final ProgressBar proBarLeft;

  @NonNull
  public final ProgressBar proBarRight;

  @NonNull
  public final TextView tvDevInfoLeft;

  @NonNull
  public final TextView tvDevInfoRight;

  @NonNull
  public final TextView tvInfoLeft;

  @NonNull
  public final TextView tvInfoRight;

  @NonNull
  public final TextView tvStateInfoLeft;

  @NonNull
  public final TextView tvStateInfoRight;

  private ActivityHeadsetDebugAiBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnMp3FileLeft, @NonNull TextView btnMp3FileRight,
      @NonNull TextView btnOpusFileLeft, @NonNull TextView btnOpusFileRight,
      @NonNull TextView btnPcmFileLeft, @NonNull TextView btnPcmFileRight,
      @NonNull Button btnRecordCallLeft, @NonNull Button btnRecordCallRight,
      @NonNull Button btnRecordChatLeft, @NonNull Button btnRecordChatRight,
      @NonNull Button btnTWS, @NonNull TextView btnWavFileLeft, @NonNull TextView btnWavFileRight,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull LinearLayout llDebugLeft,
      @NonNull LinearLayout llDebugRight, @NonNull LinearLayout llFileLeft,
      @NonNull LinearLayout llFileRight, @NonNull ProgressBar proBarConnLeft,
      @NonNull ProgressBar proBarConnRight, @NonNull ProgressBar proBarLeft,
      @NonNull ProgressBar proBarRight, @NonNull TextView tvDevInfoLeft,
      @NonNull TextView tvDevInfoRight, @NonNull TextView tvInfoLeft, @NonNull TextView tvInfoRight,
      @NonNull TextView tvStateInfoLeft, @NonNull TextView tvStateInfoRight) {
    this.rootView = rootView;
    this.btnMp3FileLeft = btnMp3FileLeft;
    this.btnMp3FileRight = btnMp3FileRight;
    this.btnOpusFileLeft = btnOpusFileLeft;
    this.btnOpusFileRight = btnOpusFileRight;
    this.btnPcmFileLeft = btnPcmFileLeft;
    this.btnPcmFileRight = btnPcmFileRight;
    this.btnRecordCallLeft = btnRecordCallLeft;
    this.btnRecordCallRight = btnRecordCallRight;
    this.btnRecordChatLeft = btnRecordChatLeft;
    this.btnRecordChatRight = btnRecordChatRight;
    this.btnTWS = btnTWS;
    this.btnWavFileLeft = btnWavFileLeft;
    this.btnWavFileRight = btnWavFileRight;
    this.includeTitle = includeTitle;
    this.llDebugLeft = llDebugLeft;
    this.llDebugRight = llDebugRight;
    this.llFileLeft = llFileLeft;
    this.llFileRight = llFileRight;
    this.proBarConnLeft = proBarConnLeft;
    this.proBarConnRight = proBarConnRight;
    this.proBarLeft = proBarLeft;
    this.proBarRight = proBarRight;
    this.tvDevInfoLeft = tvDevInfoLeft;
    this.tvDevInfoRight = tvDevInfoRight;
    this.tvInfoLeft = tvInfoLeft;
    this.tvInfoRight = tvInfoRight;
    this.tvStateInfoLeft = tvStateInfoLeft;
    this.tvStateInfoRight = tvStateInfoRight;
  }

  /**
   * Returns the view that was passed to bind, typed as LinearLayout; every other field was found
   * beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attaching, so the root gets no layout params from
   * a container.
   */
  @NonNull
  public static ActivityHeadsetDebugAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetDebugAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes become layout params of the parent's
    // type. Attaching is always false here, and is done on the next lines instead.
    View root = inflater.inflate(R.layout.activity_headset_debug_ai, parent, false);
    // When attachToParent is true, parent must be non-null, because a null parent here throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and validation happen in bind, so both inflate paths and direct bind calls share
    // the same checks and the same error.
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetDebugAiBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    // The labelled block turns each failed lookup into a jump to the shared error code after it.
    // Control reaches the return inside only when all lookups succeed.
    missingId: {
      // Lookups run in field order and stop at the first null. For example, if btnMp3FileLeft and
      // tvInfoRight were both absent, the error would name only btnMp3FileLeft.
      id = R.id.btnMp3FileLeft;
      // findChildViewById searches below rootView and returns null when no view there has the ID.
      // The result is cast to the declared type of the local.
      TextView btnMp3FileLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnMp3FileLeft == null) {
        break missingId;
      }

      id = R.id.btnMp3FileRight;
      TextView btnMp3FileRight = ViewBindings.findChildViewById(rootView, id);
      if (btnMp3FileRight == null) {
        break missingId;
      }

      id = R.id.btnOpusFileLeft;
      TextView btnOpusFileLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnOpusFileLeft == null) {
        break missingId;
      }

      id = R.id.btnOpusFileRight;
      TextView btnOpusFileRight = ViewBindings.findChildViewById(rootView, id);
      if (btnOpusFileRight == null) {
        break missingId;
      }

      id = R.id.btnPcmFileLeft;
      TextView btnPcmFileLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnPcmFileLeft == null) {
        break missingId;
      }

      id = R.id.btnPcmFileRight;
      TextView btnPcmFileRight = ViewBindings.findChildViewById(rootView, id);
      if (btnPcmFileRight == null) {
        break missingId;
      }

      id = R.id.btnRecordCallLeft;
      Button btnRecordCallLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordCallLeft == null) {
        break missingId;
      }

      id = R.id.btnRecordCallRight;
      Button btnRecordCallRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordCallRight == null) {
        break missingId;
      }

      id = R.id.btnRecordChatLeft;
      Button btnRecordChatLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordChatLeft == null) {
        break missingId;
      }

      id = R.id.btnRecordChatRight;
      Button btnRecordChatRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordChatRight == null) {
        break missingId;
      }

      id = R.id.btnTWS;
      Button btnTWS = ViewBindings.findChildViewById(rootView, id);
      if (btnTWS == null) {
        break missingId;
      }

      id = R.id.btnWavFileLeft;
      TextView btnWavFileLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnWavFileLeft == null) {
        break missingId;
      }

      id = R.id.btnWavFileRight;
      TextView btnWavFileRight = ViewBindings.findChildViewById(rootView, id);
      if (btnWavFileRight == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      // Found as a plain View, because only the nested binding needs its concrete type.
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The nested binding is built as soon as the include is found, before any of the remaining
      // lookups. Whatever it does with the include's subtree therefore happens even if a later
      // view turns out to be missing.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.llDebugLeft;
      LinearLayout llDebugLeft = ViewBindings.findChildViewById(rootView, id);
      if (llDebugLeft == null) {
        break missingId;
      }

      id = R.id.llDebugRight;
      LinearLayout llDebugRight = ViewBindings.findChildViewById(rootView, id);
      if (llDebugRight == null) {
        break missingId;
      }

      id = R.id.llFileLeft;
      LinearLayout llFileLeft = ViewBindings.findChildViewById(rootView, id);
      if (llFileLeft == null) {
        break missingId;
      }

      id = R.id.llFileRight;
      LinearLayout llFileRight = ViewBindings.findChildViewById(rootView, id);
      if (llFileRight == null) {
        break missingId;
      }

      id = R.id.proBarConnLeft;
      ProgressBar proBarConnLeft = ViewBindings.findChildViewById(rootView, id);
      if (proBarConnLeft == null) {
        break missingId;
      }

      id = R.id.proBarConnRight;
      ProgressBar proBarConnRight = ViewBindings.findChildViewById(rootView, id);
      if (proBarConnRight == null) {
        break missingId;
      }

      id = R.id.proBarLeft;
      ProgressBar proBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (proBarLeft == null) {
        break missingId;
      }

      id = R.id.proBarRight;
      ProgressBar proBarRight = ViewBindings.findChildViewById(rootView, id);
      if (proBarRight == null) {
        break missingId;
      }

      id = R.id.tvDevInfoLeft;
      TextView tvDevInfoLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvDevInfoLeft == null) {
        break missingId;
      }

      id = R.id.tvDevInfoRight;
      TextView tvDevInfoRight = ViewBindings.findChildViewById(rootView, id);
      if (tvDevInfoRight == null) {
        break missingId;
      }

      id = R.id.tvInfoLeft;
      TextView tvInfoLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoLeft == null) {
        break missingId;
      }

      id = R.id.tvInfoRight;
      TextView tvInfoRight = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoRight == null) {
        break missingId;
      }

      id = R.id.tvStateInfoLeft;
      TextView tvStateInfoLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvStateInfoLeft == null) {
        break missingId;
      }

      id = R.id.tvStateInfoRight;
      TextView tvStateInfoRight = ViewBindings.findChildViewById(rootView, id);
      if (tvStateInfoRight == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child has been found. A root of
      // another type throws ClassCastException even when all children are present.
      return new ActivityHeadsetDebugAiBinding((LinearLayout) rootView, btnMp3FileLeft,
          btnMp3FileRight, btnOpusFileLeft, btnOpusFileRight, btnPcmFileLeft, btnPcmFileRight,
          btnRecordCallLeft, btnRecordCallRight, btnRecordChatLeft, btnRecordChatRight, btnTWS,
          btnWavFileLeft, btnWavFileRight, binding_includeTitle, llDebugLeft, llDebugRight,
          llFileLeft, llFileRight, proBarConnLeft, proBarConnRight, proBarLeft, proBarRight,
          tvDevInfoLeft, tvDevInfoRight, tvInfoLeft, tvInfoRight, tvStateInfoLeft, tvStateInfoRight);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only btnTWS is absent, the message ends with id/btnTWS.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
