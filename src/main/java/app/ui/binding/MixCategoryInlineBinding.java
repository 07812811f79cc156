/*
 * Binds a category row made of two images, a drawee image and a title inside a ConstraintLayout.
 * inflate creates the row from its resource and passes the root to bind. bind finds the four
 * children in a fixed order and returns a complete binding, or throws naming the first missing id.
 * Fields never change after construction, so a holder can keep the binding for as long as it
 * reuses the row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.papyrus.R;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBindings;

public final class MixCategoryInlineBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the id imageViewCategory.
   */
  public final ImageView categoryImage;

  /**
   * Found under imageViewCategoryReorder; a separate image from categoryImage.
   */
  public final ImageView categoryReorderImage;

  /**
   * Found under simpleDraweeViewCategory.
   */
  public final SimpleDraweeView categoryDraweeView;

  /**
   * Found under textViewCategoryTitle.
   */
  public final TextView categoryTitle;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private MixCategoryInlineBinding(ConstraintLayout rootView,
      ImageView categoryImage, ImageView categoryReorderImage,
      SimpleDraweeView categoryDraweeView, TextView categoryTitle) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.categoryReorderImage = categoryReorderImage;
    this.categoryDraweeView = categoryDraweeView;
    this.categoryTitle = categoryTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MixCategoryInlineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying layout params; addView runs only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.viewholder_mix_category_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects an inflated row with all four ids present and a ConstraintLayout root; if the root has
   * another type, the cast after the lookups throws ClassCastException.
   */
  public static MixCategoryInlineBinding bind(View rootView) {
    int id;
    // A missing view breaks out with its id left in place for the error below.
    missingId: {
      // First lookup in the chain: if both images are missing, the error names imageViewCategory.
      id = R.id.imageViewCategory;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.imageViewCategoryReorder;
      ImageView categoryReorderImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryReorderImage == null) {
        break missingId;
      }

      // The drawee view is looked up by type SimpleDraweeView; the assignment is unchecked, so a
      // view of another type under this id fails later when used.
      id = R.id.simpleDraweeViewCategory;
      SimpleDraweeView categoryDraweeView = ViewBindings.findChildViewById(rootView, id);
      if (categoryDraweeView == null) {
        break missingId;
      }

      id = R.id.textViewCategoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups return a view.
      return new MixCategoryInlineBinding((ConstraintLayout) rootView, categoryImage,
          categoryReorderImage, categoryDraweeView, categoryTitle);
    }
    // The id still holds the value of the lookup that failed, so the message carries that view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
