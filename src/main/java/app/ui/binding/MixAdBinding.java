/*
 * Wraps a layout whose root is a single ImageView used for an ad. inflate creates the view from
 * its resource, and bind casts it and exposes it both as the root and as image.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirivia.papyrus.R;

public final class MixAdBinding {
  private final ImageView rootView;

  /**
   * The same object as rootView; there are no child views in this layout.
   */
  public final ImageView image;

  private MixAdBinding(ImageView rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  public ImageView getRoot() {
    return rootView;
  }

  public static MixAdBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, with parent used only for layout params, then added only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_mix_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null view throws NullPointerException with the message "rootView"; a non-ImageView throws
   * ClassCastException at the cast.
   */
  public static MixAdBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView image = (ImageView) rootView;

    return new MixAdBinding((ImageView) rootView, image);
  }
}
