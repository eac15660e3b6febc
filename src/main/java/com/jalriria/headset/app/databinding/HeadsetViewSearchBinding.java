/*
 * Binds the headset_view_search layout, whose root is a SwipeRefreshLayout containing a
 * RecyclerView, two TextViews and a WaveView. The root is exposed twice, through getRoot and
 * through the swipeRefreshLayout field, and both refer to the same object. inflate delegates to
 * bind, which searches the four children in order and throws naming the first missing id.
 */
package com.jalriria.headset.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.views.WaveView;

public final class HeadsetViewSearchBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the same object as rootView; bind fills it from the root itself rather than by an id
   * lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvNotSearch;

  @NonNull
  public final TextView tvSearchTip;

  /**
   * The custom WaveView type: a view under this id must be that class or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final WaveView waveView;

  private HeadsetViewSearchBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvNotSearch, @NonNull TextView tvSearchTip, @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvNotSearch = tvNotSearch;
    this.tvSearchTip = tvSearchTip;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsetViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsetViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the SwipeRefreshLayout root, not parent; the attaching
    // happens below only when asked.
    View root = inflater.inflate(R.layout.headset_view_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsetViewSearchBinding bind(@NonNull View rootView) {
    // On a missing child, break out and report the id that was looked up last.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // There is no lookup and no id change here, because the root itself is the refresh layout. A
      // root of another type fails at this cast with ClassCastException before the TextViews are
      // searched.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvNotSearch;
      TextView tvNotSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSearch == null) {
        break missingId;
      }

      id = R.id.tvSearchTip;
      TextView tvSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTip == null) {
        break missingId;
      }

      id = R.id.waveView;
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // This cast repeats the one above and cannot fail once that one passed.
      return new HeadsetViewSearchBinding((SwipeRefreshLayout) rootView, recyclerView,
          swipeRefreshLayout, tvNotSearch, tvSearchTip, waveView);
    }
    // Example: if tvSearchTip is missing, id was last set to it after recyclerView and tvNotSearch
    // succeeded. The message names tvSearchTip, and waveView is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
