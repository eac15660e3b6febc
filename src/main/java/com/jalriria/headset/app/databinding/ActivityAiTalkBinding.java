/*
 * Holds typed references to the AI talk screen's views: a LinearLayout root, the included title
 * bar bound through its own binding class, and a TalkView. inflate builds the activity_ai_talk
 * layout and hands it to bind. bind looks up each required child by id and throws if one is
 * absent, so a returned instance always has every field set.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.views.TalkView;

@SuppressWarnings("all")
public final class ActivityAiTalkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  @NonNull
  public final TalkView speakChatView;

  private ActivityAiTalkBinding(@NonNull LinearLayout rootView,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull TalkView speakChatView) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.speakChatView = speakChatView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only supplies layout parameters;
    // when attachToParent is true the view is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiTalkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The included layout is wrapped in its own binding, so its children are reached through
      // includeTitle.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.speakChatView;
      TalkView speakChatView = ViewBindings.findChildViewById(rootView, id);
      if (speakChatView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityAiTalkBinding((LinearLayout) rootView, binding_includeTitle, speakChatView);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
