/*
 * Binds the audio debug screen's LinearLayout root, its buttons btnOpusToPcm and btnPcmToWav, and
 * the included title bar. Both inflate overloads build activity_debug_audio and defer to bind.
 * bind checks the two buttons and then the title bar by id, and it either returns a fully
 * populated instance or throws a NullPointerException that names the first id not found.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

@SuppressWarnings("all")
public final class ActivityDebugAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpusToPcm;

  @NonNull
  public final Button btnPcmToWav;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  private ActivityDebugAudioBinding(@NonNull LinearLayout rootView, @NonNull Button btnOpusToPcm,
      @NonNull Button btnPcmToWav, @NonNull HeadsetIncludeTitleBarBinding includeTitle) {
    this.rootView = rootView;
    this.btnOpusToPcm = btnOpusToPcm;
    this.btnPcmToWav = btnPcmToWav;
    this.includeTitle = includeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // A shorthand with no parent, so the root takes no layout parameters from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the explicit addView below is the only attach; a null parent
    // with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_debug_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOpusToPcm;
      Button btnOpusToPcm = ViewBindings.findChildViewById(rootView, id);
      if (btnOpusToPcm == null) {
        break missingId;
      }

      id = R.id.btnPcmToWav;
      Button btnPcmToWav = ViewBindings.findChildViewById(rootView, id);
      if (btnPcmToWav == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The title bar's children are resolved by the included layout's own binding.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      return new ActivityDebugAudioBinding((LinearLayout) rootView, btnOpusToPcm, btnPcmToWav,
          binding_includeTitle);
    }
    // id holds the last lookup attempted, which is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
