/*
 * Inflates or wraps the activity_headset_sli layout and exposes its buttons, images, bottom bar,
 * list and nested title bar as typed fields. Both inflate overloads end in bind. bind looks up
 * every required child by id in a fixed order, builds the nested title-bar binding from the
 * include's root, and calls the private constructor only after every lookup has succeeded. A
 * missing child stops the lookup at that id and raises NullPointerException naming it. A caller
 * therefore gets either an instance with all fields set or no instance at all.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class ActivityHeadsetSliBinding implements ViewBinding {
  /**
   * Outermost view of the layout and the value getRoot returns; bind casts the given view to
   * LinearLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final AppCompatButton btnStop;

  /**
   * Holds a binding over the included title bar rather than a raw view; it is built from the view
   * found under the includeTitle id.
   */
  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityHeadsetSliBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull AppCompatButton btnStop,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull LinearLayout llBottom,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnStop = btnStop;
    this.includeTitle = includeTitle;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llBottom = llBottom;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadsetSliBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout parameters are not resolved against any container and
    // the view is left detached for the caller to place via getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadsetSliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is asked for, so the parent only
    // informs layout parameters here and the adding happens in the next step; parent must be
    // non-null whenever attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_headset_sli, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a layout missing a required child throws even
    // though its root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHeadsetSliBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnLeft;
      // The lookup result is cast to Button on assignment; a view of another type under this id
      // throws ClassCastException instead of breaking out of the block.
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btnStop;
      AppCompatButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before ivLeft and the later ids
      // are looked up.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which is what allows every public
      // field to be declared non-null.
      return new ActivityHeadsetSliBinding((LinearLayout) rootView, btnLeft, btnRight, btnStop,
          binding_includeTitle, ivLeft, ivRight, llBottom, recyclerView);
    }
    // Worked case: if btnLeft and btnRight are found but btnStop is not, the break leaves id equal
    // to R.id.btnStop, and the message ends with that resource's full name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
