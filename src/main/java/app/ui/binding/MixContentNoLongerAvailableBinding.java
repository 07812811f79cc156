/*
 * Wraps a layout whose root is a single TextView, shown as a "no longer available" row. inflate
 * builds the view from its resource and bind checks and casts it; there are no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirivia.papyrus.R;

public final class MixContentNoLongerAvailableBinding {
  private final TextView rootView;

  private MixContentNoLongerAvailableBinding(TextView rootView) {
    this.rootView = rootView;
  }

  public TextView getRoot() {
    return rootView;
  }

  public static MixContentNoLongerAvailableBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params, then added only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_mix_content_no_longer_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null view throws NullPointerException with the message "rootView"; a view that is not a
   * TextView throws ClassCastException.
   */
  public static MixContentNoLongerAvailableBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MixContentNoLongerAvailableBinding((TextView) rootView);
  }
}
