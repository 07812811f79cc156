/*
 * Wraps a layout whose root is a single TextView used as a title row. inflate creates it from its
 * resource and bind checks and casts it; there are no child views to find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirivia.papyrus.R;

public final class AppsListingTitleBinding {
  private final TextView rootView;

  private AppsListingTitleBinding(TextView rootView) {
    this.rootView = rootView;
  }

  public TextView getRoot() {
    return rootView;
  }

  public static AppsListingTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, using parent only for layout params, then added only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.viewholder_apps_listing_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null view throws NullPointerException with the message "rootView"; a root of any other type
   * throws ClassCastException.
   */
  public static AppsListingTitleBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AppsListingTitleBinding((TextView) rootView);
  }
}
