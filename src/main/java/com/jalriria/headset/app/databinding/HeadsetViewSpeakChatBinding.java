/*
 * Binds the headset_view_speak_chat layout, a LinearLayout root with fourteen required children:
 * four ImageViews, two LinearLayouts, a NestedScrollView, six TextViews and a VideoView. The
 * inflate overloads produce the view tree and hand its root to bind. bind checks the children one
 * by one in field order and passes all fourteen to the private constructor. The result holds final
 * references only; no view is configured here, so listeners and content are left to the caller.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class HeadsetViewSpeakChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivLoad;

  @NonNull
  public final ImageView ivRecordStart;

  @NonNull
  public final ImageView ivSetRule;

  @NonNull
  public final LinearLayout layoutRequest;

  /**
   * Typed as a NestedScrollView, the only scrolling container in this binding; the lookup needs
   * that class or a subclass under this id.
   */
  @NonNull
  public final NestedScrollView layoutResp;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvAns;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvLongClickTips;

  @NonNull
  public final TextView tvStateTips;

  @NonNull
  public final TextView tvUseLang;

  @NonNull
  public final TextView tvUseVoice;

  /**
   * Only the reference is held; this class does no media setup on the VideoView.
   */
  @NonNull
  public final VideoView videoView;

  private HeadsetViewSpeakChatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCountry, @NonNull ImageView ivLoad, @NonNull ImageView ivRecordStart,
      @NonNull ImageView ivSetRule, @NonNull LinearLayout layoutRequest,
      @NonNull NestedScrollView layoutResp, @NonNull LinearLayout llBottom,
      @NonNull TextView tvAns, @NonNull TextView tvAsk, @NonNull TextView tvLongClickTips,
      @NonNull TextView tvStateTips, @NonNull TextView tvUseLang, @NonNull TextView tvUseVoice,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.ivCountry = ivCountry;
    this.ivLoad = ivLoad;
    this.ivRecordStart = ivRecordStart;
    this.ivSetRule = ivSetRule;
    this.layoutRequest = layoutRequest;
    this.layoutResp = layoutResp;
    this.llBottom = llBottom;
    this.tvAns = tvAns;
    this.tvAsk = tvAsk;
    this.tvLongClickTips = tvLongClickTips;
    this.tvStateTips = tvStateTips;
    this.tvUseLang = tvUseLang;
    this.tvUseVoice = tvUseVoice;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetViewSpeakChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetViewSpeakChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; when attachToParent is
    // set, the root is added to parent separately.
    View root = inflater.inflate(R.layout.headset_view_speak_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetViewSpeakChatBinding bind(@NonNull View rootView) {
    // On a missing child, break out and report the id that was looked up last.
    int id;
    missingId: {
      // Example: a tree with ivCountry present but no ivLoad sets id to ivLoad and breaks at the
      // second check. ivLoad is reported without touching the other twelve ids.
      id = R.id.ivCountry;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.ivLoad;
      ImageView ivLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.ivRecordStart;
      ImageView ivRecordStart = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStart == null) {
        break missingId;
      }

      id = R.id.ivSetRule;
      ImageView ivSetRule = ViewBindings.findChildViewById(rootView, id);
      if (ivSetRule == null) {
        break missingId;
      }

      id = R.id.layoutRequest;
      LinearLayout layoutRequest = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequest == null) {
        break missingId;
      }

      // Because this variable is typed NestedScrollView, a view with this id but of another type
      // throws ClassCastException here rather than the missing-view error.
      id = R.id.layoutResp;
      NestedScrollView layoutResp = ViewBindings.findChildViewById(rootView, id);
      if (layoutResp == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tvAns;
      TextView tvAns = ViewBindings.findChildViewById(rootView, id);
      if (tvAns == null) {
        break missingId;
      }

      id = R.id.tvAsk;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tvLongClickTips;
      TextView tvLongClickTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLongClickTips == null) {
        break missingId;
      }

      id = R.id.tvStateTips;
      TextView tvStateTips = ViewBindings.findChildViewById(rootView, id);
      if (tvStateTips == null) {
        break missingId;
      }

      id = R.id.tvUseLang;
      TextView tvUseLang = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLang == null) {
        break missingId;
      }

      id = R.id.tvUseVoice;
      TextView tvUseVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvUseVoice == null) {
        break missingId;
      }

      // This is the final lookup; if it succeeds, every field is non-null.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The LinearLayout cast on the root is the last check, so a wrong root type surfaces only
      // after all fourteen children are found.
      return new HeadsetViewSpeakChatBinding((LinearLayout) rootView, ivCountry, ivLoad,
          ivRecordStart, ivSetRule, layoutRequest, layoutResp, llBottom, tvAns, tvAsk,
          tvLongClickTips, tvStateTips, tvUseLang, tvUseVoice, videoView);
    }
    // The message uses getResourceName, so it shows the package-qualified id of the first child
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
