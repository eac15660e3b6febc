/*
 * Binds the headset_view_profile layout, a LinearLayout root with ten required children: three
 * TextViews, an ImageView, a FrameLayout, four LinearLayouts and a plain View. Several resource
 * ids are written with underscores, such as email_view and head_img, while their fields use camel
 * case. The id-to-field pairing exists only in bind's lookups. inflate produces the tree and calls
 * bind, which checks each child in field order and either builds the holder or throws naming the
 * first missing id.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class HeadsetViewProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emailView;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final LinearLayout llUpgrade;

  @NonNull
  public final TextView nicknameView;

  @NonNull
  public final TextView phoneView;

  /**
   * Declared as a plain View, so whatever widget carries point_view satisfies the lookup.
   */
  @NonNull
  public final View pointView;

  /**
   * The constructor is private and receives only views that bind has already found and
   * type-checked.
   */
  private HeadsetViewProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView emailView,
      @NonNull ImageView headImg, @NonNull FrameLayout headLayout,
      @NonNull LinearLayout llAbout, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llPermission, @NonNull LinearLayout llUpgrade,
      @NonNull TextView nicknameView, @NonNull TextView phoneView, @NonNull View pointView) {
    this.rootView = rootView;
    this.emailView = emailView;
    this.headImg = headImg;
    this.headLayout = headLayout;
    this.llAbout = llAbout;
    this.llAccount = llAccount;
    this.llPermission = llPermission;
    this.llUpgrade = llUpgrade;
    this.nicknameView = nicknameView;
    this.phoneView = phoneView;
    this.pointView = pointView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attaching, so the returned root stands alone until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value; the manual
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.headset_view_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetViewProfileBinding bind(@NonNull View rootView) {
    // On a missing child, break out and report the id that was looked up last.
    int id;
    missingId: {
      // Looked up by the underscored id email_view but stored in emailView. Renaming the id in the
      // layout means changing this line, not the field.
      id = R.id.email_view;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.head_layout;
      FrameLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.llAbout;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.llAccount;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.llPermission;
      LinearLayout llPermission = ViewBindings.findChildViewById(rootView, id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.llUpgrade;
      LinearLayout llUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (llUpgrade == null) {
        break missingId;
      }

      id = R.id.nickname_view;
      TextView nicknameView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      id = R.id.phone_view;
      TextView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      // This is the last lookup. For example, if only point_view is absent, the nine lookups
      // before it succeed and the exception names point_view.
      id = R.id.point_view;
      View pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      // The root cast comes after all ten lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child has been found.
      return new HeadsetViewProfileBinding((LinearLayout) rootView, emailView, headImg, headLayout,
          llAbout, llAccount, llPermission, llUpgrade, nicknameView, phoneView, pointView);
    }
    // The id here is whichever lookup broke out, and getResourceName expands it to its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
