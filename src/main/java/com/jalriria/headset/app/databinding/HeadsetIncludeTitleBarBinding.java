/*
 * Holds typed references to the views of the headset_include_title_bar layout, a ToolBarLayout
 * root with a ToolBarView child. Besides standalone inflation, the fragment bindings call bind on
 * the view found for their includeTitle id, so its checks also run inside their bind calls.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;
import com.velrobex.watch.widgets.toolbar.ToolBarLayout;
import com.velrobex.watch.widgets.toolbar.ToolBarView;

public final class HeadsetIncludeTitleBarBinding implements ViewBinding {
  @NonNull
  private final ToolBarLayout rootView;

  @NonNull
  public final ToolBarView barview;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ToolBarLayout basicBarLayout;

  private HeadsetIncludeTitleBarBinding(@NonNull ToolBarLayout rootView,
      @NonNull ToolBarView barview, @NonNull ToolBarLayout basicBarLayout) {
    this.rootView = rootView;
    this.barview = barview;
    this.basicBarLayout = basicBarLayout;
  }

  @Override
  @NonNull
  public ToolBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetIncludeTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetIncludeTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is the inflated ToolBarLayout itself, not the parent; attaching is manual below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.headset_include_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetIncludeTitleBarBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.barview;
      ToolBarView barview = ViewBindings.findChildViewById(rootView, id);
      if (barview == null) {
        break missingId;
      }

      // A root that is not a ToolBarLayout throws ClassCastException here, after barview has
      // already been found.
      ToolBarLayout basicBarLayout = (ToolBarLayout) rootView;

      return new HeadsetIncludeTitleBarBinding((ToolBarLayout) rootView, barview, basicBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
