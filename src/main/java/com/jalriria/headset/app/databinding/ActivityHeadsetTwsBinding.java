/*
 * Inflates or wraps the activity_headset_tws layout and exposes two mode buttons, the nested title
 * bar, a debug container and two text views as typed fields. Both inflate overloads end in bind.
 * bind looks up the six required children in declaration order and turns the included title bar
 * into its own binding. It constructs the instance only when all of them are found. The first
 * missing id breaks out of the labelled block and is reported by resource name in a
 * NullPointerException.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ActivityHeadsetTwsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts its argument to LinearLayout, so the layout's outermost
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnModeAI;

  @NonNull
  public final Button btnModeTws;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  /**
   * Found by the llDebug id like every other child; bind fails if the layout omits it, so it must
   * be present in the layout.
   */
  @NonNull
  public final LinearLayout llDebug;

  @NonNull
  public final TextView tvDevInfo;

  @NonNull
  public final TextView tvStateInfo;

  private ActivityHeadsetTwsBinding(@NonNull LinearLayout rootView, @NonNull Button btnModeAI,
      @NonNull Button btnModeTws, @NonNull HeadsetIncludeTitleBarBinding includeTitle,
      @NonNull LinearLayout llDebug, @NonNull TextView tvDevInfo, @NonNull TextView tvStateInfo) {
    this.rootView = rootView;
    this.btnModeAI = btnModeAI;
    this.btnModeTws = btnModeTws;
    this.includeTitle = includeTitle;
    this.llDebug = llDebug;
    this.tvDevInfo = tvDevInfo;
    this.tvStateInfo = tvStateInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetTwsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetTwsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, letting the parent only supply layout
    // parameters; the add below then needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_headset_tws, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional addView, so a missing child throws once the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetTwsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnModeAI;
      // Cast to Button on assignment; a differently typed view under btnModeAI throws
      // ClassCastException rather than taking the break.
      Button btnModeAI = ViewBindings.findChildViewById(rootView, id);
      if (btnModeAI == null) {
        break missingId;
      }

      id = R.id.btnModeTws;
      Button btnModeTws = ViewBindings.findChildViewById(rootView, id);
      if (btnModeTws == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Built right after its root is found and before llDebug and the text views are looked up.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.llDebug;
      LinearLayout llDebug = ViewBindings.findChildViewById(rootView, id);
      if (llDebug == null) {
        break missingId;
      }

      id = R.id.tvDevInfo;
      TextView tvDevInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDevInfo == null) {
        break missingId;
      }

      id = R.id.tvStateInfo;
      TextView tvStateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStateInfo == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so every public field is set.
      return new ActivityHeadsetTwsBinding((LinearLayout) rootView, btnModeAI, btnModeTws,
          binding_includeTitle, llDebug, tvDevInfo, tvStateInfo);
    }
    // Example: if both buttons and the include exist but llDebug does not, id is R.id.llDebug at
    // the break and the exception names that entry, leaving tvDevInfo and tvStateInfo unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
