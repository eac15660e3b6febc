/*
 * Holds typed references to the views of the headset_item_view_cfg_lang layout: a RelativeLayout
 * root that also serves as rlContent, with ivSelectFlag and tvLang inside. inflate creates the
 * tree and passes it to bind. bind looks up ivSelectFlag, casts the root, then looks up tvLang
 * before building the instance.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class HeadsetItemViewCfgLangBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelectFlag;

  /**
   * Same object as rootView, so it needs no id lookup.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvLang;

  private HeadsetItemViewCfgLangBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSelectFlag, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvLang) {
    this.rootView = rootView;
    this.ivSelectFlag = ivSelectFlag;
    this.rlContent = rlContent;
    this.tvLang = tvLang;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetItemViewCfgLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetItemViewCfgLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is this layout's root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.headset_item_view_cfg_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetItemViewCfgLangBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.ivSelectFlag;
      ImageView ivSelectFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectFlag == null) {
        break missingId;
      }

      // The cast sits between the lookups: a root that is not a RelativeLayout throws
      // ClassCastException before tvLang is checked, so a missing tvLang is not reported in that
      // case.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.tvLang;
      TextView tvLang = ViewBindings.findChildViewById(rootView, id);
      if (tvLang == null) {
        break missingId;
      }

      return new HeadsetItemViewCfgLangBinding((RelativeLayout) rootView, ivSelectFlag, rlContent,
          tvLang);
    }
    // id here is ivSelectFlag or tvLang, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
