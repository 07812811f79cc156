/*
 * Wraps a layout whose root is a single RecyclerView, giving it a typed handle. inflate creates
 * the view from its resource and bind checks it and casts it; there are no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.papyrus.R;

public final class AppsListingRecentBinding {
  private final RecyclerView rootView;

  private AppsListingRecentBinding(RecyclerView rootView) {
    this.rootView = rootView;
  }

  public RecyclerView getRoot() {
    return rootView;
  }

  public static AppsListingRecentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, using parent only for layout params, then added only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.viewholder_apps_listing_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null view throws NullPointerException with the message "rootView"; a view that is not a
   * RecyclerView throws ClassCastException at the cast.
   */
  public static AppsListingRecentBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AppsListingRecentBinding((RecyclerView) rootView);
  }
}
