/*
 * Binds the activity_headset_ota layout, a LinearLayout root, to an image, a nested title bar
 * binding, a ProgressBar and a TextView. The inflate overloads inflate the layout and defer to
 * bind, which resolves app_img, includeTitle, ota_progress and up_text in that order. A missing
 * view stops bind with a NullPointerException naming its resource. Otherwise the private
 * constructor stores the four results and the root.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ActivityHeadsetOtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * IDs in this layout are snake_case (app_img, ota_progress, up_text) except includeTitle, so the
   * field names differ from the IDs bind looks up.
   */
  @NonNull
  public final ImageView appImg;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  @NonNull
  public final ProgressBar otaProgress;

  @NonNull
  public final TextView upText;

  private ActivityHeadsetOtaBinding(@NonNull LinearLayout rootView, @NonNull ImageView appImg,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull ProgressBar otaProgress,
      @NonNull TextView upText) {
    this.rootView = rootView;
    this.appImg = appImg;
    this.includeTitle = includeTitle;
    this.otaProgress = otaProgress;
    this.upText = upText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only. Attaching is done afterwards, and only
    // when it is asked for.
    View root = inflater.inflate(R.layout.activity_headset_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetOtaBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.app_img;
      ImageView appImg = ViewBindings.findChildViewById(rootView, id);
      if (appImg == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The title bar binding is built before ota_progress and up_text are looked up, so it is
      // created even when bind later throws for one of those.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.ota_progress;
      ProgressBar otaProgress = ViewBindings.findChildViewById(rootView, id);
      if (otaProgress == null) {
        break missingId;
      }

      id = R.id.up_text;
      TextView upText = ViewBindings.findChildViewById(rootView, id);
      if (upText == null) {
        break missingId;
      }

      return new ActivityHeadsetOtaBinding((LinearLayout) rootView, appImg, binding_includeTitle,
          otaProgress, upText);
    }
    // id holds whichever lookup failed. For example, a layout lacking only up_text yields a
    // message ending in id/up_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
