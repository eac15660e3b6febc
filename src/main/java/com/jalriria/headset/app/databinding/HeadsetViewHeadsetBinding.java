/*
 * Binds the headset_view_headset layout, a LinearLayout root with fifteen required children: one
 * AppCompatButton, one ImageView, seven layouts and six TextViews. Inflation goes through inflate,
 * which delegates to bind. bind resolves every child by id in the order the fields are declared
 * and passes them all to the private constructor. A binding therefore exists only when every child
 * was found with the expected type. Callers reach the children through the public final fields and
 * the root through getRoot.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;

public final class HeadsetViewHeadsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view under this id must be an AppCompatButton or a subclass of it; otherwise the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnToConnect;

  @NonNull
  public final ImageView ivDebug;

  @NonNull
  public final LinearLayout llDeviceEmpty;

  /**
   * This field is held as a RelativeLayout, unlike the LinearLayout fields around it, and bind
   * looks it up with that type.
   */
  @NonNull
  public final RelativeLayout llDeviceInfo;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LinearLayout llRecordCall;

  @NonNull
  public final LinearLayout llTrans;

  @NonNull
  public final LinearLayout refBottom;

  @NonNull
  public final LinearLayout refInfo;

  @NonNull
  public final TextView tvHardVer;

  @NonNull
  public final TextView tvHeadsetName;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvRepo;

  @NonNull
  public final TextView tvRight;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private HeadsetViewHeadsetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnToConnect, @NonNull ImageView ivDebug,
      @NonNull LinearLayout llDeviceEmpty, @NonNull RelativeLayout llDeviceInfo,
      @NonNull LinearLayout llRecord, @NonNull LinearLayout llRecordCall,
      @NonNull LinearLayout llTrans, @NonNull LinearLayout refBottom,
      @NonNull LinearLayout refInfo, @NonNull TextView tvHardVer,
      @NonNull TextView tvHeadsetName, @NonNull TextView tvLeft,
      @NonNull TextView tvNewVersion, @NonNull TextView tvRepo,
      @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.btnToConnect = btnToConnect;
    this.ivDebug = ivDebug;
    this.llDeviceEmpty = llDeviceEmpty;
    this.llDeviceInfo = llDeviceInfo;
    this.llRecord = llRecord;
    this.llRecordCall = llRecordCall;
    this.llTrans = llTrans;
    this.refBottom = refBottom;
    this.refInfo = refInfo;
    this.tvHardVer = tvHardVer;
    this.tvHeadsetName = tvHeadsetName;
    this.tvLeft = tvLeft;
    this.tvNewVersion = tvNewVersion;
    this.tvRepo = tvRepo;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetViewHeadsetBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it carries no parent-derived layout parameters,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetViewHeadsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, so the returned view is the layout root
    // that bind expects, not parent.
    View root = inflater.inflate(R.layout.headset_view_headset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetViewHeadsetBinding bind(@NonNull View rootView) {
    // On a missing child, break out and report the id that was looked up last.
    int id;
    missingId: {
      // If btnToConnect is missing, the method stops at this first check, and none of the other
      // fourteen ids are searched.
      id = R.id.btnToConnect;
      AppCompatButton btnToConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnToConnect == null) {
        break missingId;
      }

      id = R.id.ivDebug;
      ImageView ivDebug = ViewBindings.findChildViewById(rootView, id);
      if (ivDebug == null) {
        break missingId;
      }

      id = R.id.llDeviceEmpty;
      LinearLayout llDeviceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceEmpty == null) {
        break missingId;
      }

      id = R.id.llDeviceInfo;
      RelativeLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.llRecord;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.llRecordCall;
      LinearLayout llRecordCall = ViewBindings.findChildViewById(rootView, id);
      if (llRecordCall == null) {
        break missingId;
      }

      id = R.id.llTrans;
      LinearLayout llTrans = ViewBindings.findChildViewById(rootView, id);
      if (llTrans == null) {
        break missingId;
      }

      id = R.id.refBottom;
      LinearLayout refBottom = ViewBindings.findChildViewById(rootView, id);
      if (refBottom == null) {
        break missingId;
      }

      id = R.id.refInfo;
      LinearLayout refInfo = ViewBindings.findChildViewById(rootView, id);
      if (refInfo == null) {
        break missingId;
      }

      // Example: a tree lacking tvHardVer passes the nine lookups above and breaks here with id
      // set to tvHardVer. The exception text is then "Missing required view with ID: " followed by
      // that id's package-qualified resource name.
      id = R.id.tvHardVer;
      TextView tvHardVer = ViewBindings.findChildViewById(rootView, id);
      if (tvHardVer == null) {
        break missingId;
      }

      id = R.id.tvHeadsetName;
      TextView tvHeadsetName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadsetName == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvNewVersion;
      TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = R.id.tvRepo;
      TextView tvRepo = ViewBindings.findChildViewById(rootView, id);
      if (tvRepo == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // All fifteen arguments are non-null at this point, and the root cast is the only check
      // left.
      return new HeadsetViewHeadsetBinding((LinearLayout) rootView, btnToConnect, ivDebug,
          llDeviceEmpty, llDeviceInfo, llRecord, llRecordCall, llTrans, refBottom, refInfo,
          tvHardVer, tvHeadsetName, tvLeft, tvNewVersion, tvRepo, tvRight);
    }
    // getResourceName turns the numeric id into its package-qualified name, so the message
    // identifies the view in the layout rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
