/*
 * Holds typed references to the views of the fragment_headset_talk layout: the included title bar
 * and two LinearLayouts, llChat and llChatRecord. inflate creates the tree and passes it to bind.
 * bind checks each required child in order and builds the instance only when all are present. The
 * root must be a LinearLayout.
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

public final class FragmentHeadsetTalkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadsetIncludeTitleBarBinding includeTitle;

  @NonNull
  public final LinearLayout llChat;

  @NonNull
  public final LinearLayout llChatRecord;

  private FragmentHeadsetTalkBinding(@NonNull LinearLayout rootView,
      @NonNull HeadsetIncludeTitleBarBinding includeTitle, @NonNull LinearLayout llChat,
      @NonNull LinearLayout llChatRecord) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.llChat = llChat;
    this.llChatRecord = llChatRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeadsetTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeadsetTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the result is the inflated root; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_headset_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeadsetTalkBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.includeTitle;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The include is bound before llChat is looked up, so a title bar missing barview is
      // reported even if llChat is also absent.
      HeadsetIncludeTitleBarBinding binding_includeTitle = HeadsetIncludeTitleBarBinding.bind(includeTitle);

      id = R.id.llChat;
      LinearLayout llChat = ViewBindings.findChildViewById(rootView, id);
      if (llChat == null) {
        break missingId;
      }

      id = R.id.llChatRecord;
      LinearLayout llChatRecord = ViewBindings.findChildViewById(rootView, id);
      if (llChatRecord == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported before a wrong root
      // type raises ClassCastException.
      return new FragmentHeadsetTalkBinding((LinearLayout) rootView, binding_includeTitle, llChat,
          llChatRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
