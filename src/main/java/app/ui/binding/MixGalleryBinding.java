/*
 * Wraps the views of one gallery row so callers reach them through typed fields instead of
 * repeated id lookups. inflate builds the row from viewholder_mix_gallery, attaches it to the
 * parent if asked, and passes the new root to bind. bind looks up each required child by id in a
 * fixed order and wraps the three image slots in nested DraweeViewBinding objects. It calls the
 * private constructor only when every lookup succeeded; otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class MixGalleryBinding {
  /**
   * Private, so the root is reached only through getRoot; it is the same view bind received, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the first image slot rather than the slot view itself; the
   * second and third item fields follow the same pattern.
   */
  @NonNull
  public final DraweeViewBinding imageViewGalleryItem1;

  @NonNull
  public final DraweeViewBinding imageViewGalleryItem2;

  @NonNull
  public final DraweeViewBinding imageViewGalleryItem3;

  @NonNull
  public final ImageView imageViewGalleryReorder;

  @NonNull
  public final LinearLayout linearLayout3Points;

  @NonNull
  public final LinearLayout linearLayoutGallery;

  @NonNull
  public final TextView textViewGalleryDate;

  @NonNull
  public final TextView textViewGalleryDateCreated;

  @NonNull
  public final TextView textViewGalleryTitle;

  @NonNull
  public final TextView textViewPhotoCount;

  /**
   * Reached only from bind, after every lookup has returned non-null, so each field is set once
   * with a view that is present.
   */
  private MixGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull DraweeViewBinding imageViewGalleryItem1,
      @NonNull DraweeViewBinding imageViewGalleryItem2,
      @NonNull DraweeViewBinding imageViewGalleryItem3, @NonNull ImageView imageViewGalleryReorder,
      @NonNull LinearLayout linearLayout3Points, @NonNull LinearLayout linearLayoutGallery,
      @NonNull TextView textViewGalleryDate, @NonNull TextView textViewGalleryDateCreated,
      @NonNull TextView textViewGalleryTitle, @NonNull TextView textViewPhotoCount) {
    this.rootView = rootView;
    this.imageViewGalleryItem1 = imageViewGalleryItem1;
    this.imageViewGalleryItem2 = imageViewGalleryItem2;
    this.imageViewGalleryItem3 = imageViewGalleryItem3;
    this.imageViewGalleryReorder = imageViewGalleryReorder;
    this.linearLayout3Points = linearLayout3Points;
    this.linearLayoutGallery = linearLayoutGallery;
    this.textViewGalleryDate = textViewGalleryDate;
    this.textViewGalleryDateCreated = textViewGalleryDateCreated;
    this.textViewGalleryTitle = textViewGalleryTitle;
    this.textViewPhotoCount = textViewPhotoCount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and adds the view afterwards, because
   * LayoutInflater.inflate with true returns the parent instead of the new layout, and bind needs
   * the layout's own root. Passing parent still lets the layout params be resolved against it.
   */
  @NonNull
  public static MixGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_mix_gallery, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in declaration order, and the first missing one decides the error. If
   * both imageViewGalleryItem2 and textViewPhotoCount are absent, the lookup stops at item 2, so
   * only that id is named and the later children are never searched.
   */
  @NonNull
  public static MixGalleryBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Any break from this labelled block skips the return inside it and continues at the error
    // lines after it.
    missingId: {
      id = R.id.imageViewGalleryItem1;
      View imageViewGalleryItem1;
      imageViewGalleryItem1 = ViewBindings.findChildViewById(rootView, R.id.imageViewGalleryItem1);
      if (imageViewGalleryItem1 == null) {
        break missingId;
      }
      DraweeViewBinding _imageViewGalleryItem1;
      // The nested bind runs as soon as its view is found, before later children are checked. Any
      // exception it raises passes straight out, and no missing-id message is built.
      _imageViewGalleryItem1 = DraweeViewBinding.bind(imageViewGalleryItem1);

      id = R.id.imageViewGalleryItem2;
      View imageViewGalleryItem2;
      imageViewGalleryItem2 = ViewBindings.findChildViewById(rootView, R.id.imageViewGalleryItem2);
      if (imageViewGalleryItem2 == null) {
        break missingId;
      }
      DraweeViewBinding _imageViewGalleryItem2;
      _imageViewGalleryItem2 = DraweeViewBinding.bind(imageViewGalleryItem2);

      id = R.id.imageViewGalleryItem3;
      View imageViewGalleryItem3;
      imageViewGalleryItem3 = ViewBindings.findChildViewById(rootView, R.id.imageViewGalleryItem3);
      if (imageViewGalleryItem3 == null) {
        break missingId;
      }
      DraweeViewBinding _imageViewGalleryItem3;
      _imageViewGalleryItem3 = DraweeViewBinding.bind(imageViewGalleryItem3);

      id = R.id.imageViewGalleryReorder;
      ImageView imageViewGalleryReorder;
      // If a view with this id exists but is not an ImageView, the cast throws ClassCastException;
      // the same holds for every typed lookup below.
      imageViewGalleryReorder = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.imageViewGalleryReorder);
      if (imageViewGalleryReorder == null) {
        break missingId;
      }

      id = R.id.linearLayout3Points;
      LinearLayout linearLayout3Points;
      linearLayout3Points = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.linearLayout3Points);
      if (linearLayout3Points == null) {
        break missingId;
      }

      id = R.id.linearLayoutGallery;
      LinearLayout linearLayoutGallery;
      linearLayoutGallery = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.linearLayoutGallery);
      if (linearLayoutGallery == null) {
        break missingId;
      }

      id = R.id.textViewGalleryDate;
      TextView textViewGalleryDate;
      textViewGalleryDate = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewGalleryDate);
      if (textViewGalleryDate == null) {
        break missingId;
      }

      id = R.id.textViewGalleryDateCreated;
      TextView textViewGalleryDateCreated;
      textViewGalleryDateCreated = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewGalleryDateCreated);
      if (textViewGalleryDateCreated == null) {
        break missingId;
      }

      id = R.id.textViewGalleryTitle;
      TextView textViewGalleryTitle;
      textViewGalleryTitle = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewGalleryTitle);
      if (textViewGalleryTitle == null) {
        break missingId;
      }

      id = R.id.textViewPhotoCount;
      TextView textViewPhotoCount;
      textViewPhotoCount = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewPhotoCount);
      if (textViewPhotoCount == null) {
        break missingId;
      }

      // The root is cast only here, after all children were found, so a root that is not a
      // ConstraintLayout fails late, with ClassCastException.
      return new MixGalleryBinding((ConstraintLayout) rootView, _imageViewGalleryItem1,
          _imageViewGalleryItem2, _imageViewGalleryItem3, imageViewGalleryReorder,
          linearLayout3Points, linearLayoutGallery, textViewGalleryDate, textViewGalleryDateCreated,
          textViewGalleryTitle, textViewPhotoCount);
    }
    // Turns the id recorded by the failing step into its full package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
