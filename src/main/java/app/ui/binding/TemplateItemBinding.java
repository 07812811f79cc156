/*
 * Binds an included template item: a ConstraintLayout root with an image, a subtitle and a title.
 * It has no inflate and no getRoot, and it is built by bind on a view found elsewhere, as in
 * ListingAppsBinding. bind checks the three children in order and throws naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

public final class TemplateItemBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed so callers can change the container itself.
   */
  public final ConstraintLayout templateLayout;

  public final ImageView templateImage;

  public final TextView subTitle;

  public final TextView title;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private TemplateItemBinding(ConstraintLayout rootView,
      ConstraintLayout templateLayout, ImageView templateImage,
      TextView subTitle, TextView title) {
    this.rootView = rootView;
    this.templateLayout = templateLayout;
    this.templateImage = templateImage;
    this.subTitle = subTitle;
    this.title = title;
  }

  /**
   * The view passed in is the template's own root, not a parent of it; the children are searched
   * under it.
   */
  public static TemplateItemBinding bind(View rootView) {
    int id;
    // A missing view breaks out with its id left in place for the error below.
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when the children are present.
      ConstraintLayout templateLayout = (ConstraintLayout) rootView;

      // First in the order: if the image and the texts are all missing, the error names
      // imageViewTemplate.
      id = R.id.imageViewTemplate;
      ImageView templateImage = ViewBindings.findChildViewById(rootView, id);
      if (templateImage == null) {
        break missingId;
      }

      id = R.id.textViewSubTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TemplateItemBinding((ConstraintLayout) rootView, templateLayout, templateImage,
          subTitle, title);
    }
    // When this runs inside ListingAppsBinding.bind, the exception comes from here and names the
    // template's missing child, not the include's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
