/*
 * Wraps the views of one listing-sheet row so callers reach them through typed fields. inflate
 * builds the row from viewholder_mix_sheet_listing, attaches it on request, and passes the root to
 * bind. bind resolves eleven children by id in a fixed order. It casts each child to its widget
 * type, except the tag area, which it wraps in a nested TagContainerBinding. The immutable binding
 * is created only when all are present; otherwise the first missing id is reported through a
 * NullPointerException.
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
public final class SheetListingBinding {
  /**
   * The private root is handed out only by getRoot and is the same view that bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView. If a view with this id is of another type, bind fails with
   * ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final ImageView imageViewSheetListingCartPlus;

  @NonNull
  public final LinearLayout linearLayoutListingSheet;

  /**
   * A nested binding over the tag area, built by TagContainerBinding.bind from the view found
   * under tagContainerBox.
   */
  @NonNull
  public final TagContainerBinding tagContainerBox;

  @NonNull
  public final TextView textViewSheetListingAddress;

  @NonNull
  public final TextView textViewSheetListingDate;

  @NonNull
  public final TextView textViewSheetListingDateCreated;

  @NonNull
  public final TextView textViewSheetListingDistance;

  @NonNull
  public final TextView textViewSheetListingPlace;

  @NonNull
  public final TextView textViewSheetListingPrice;

  @NonNull
  public final TextView textViewSheetListingSchedule;

  @NonNull
  public final TextView textViewSheetListingTitle;

  /**
   * Only bind constructs instances, and only after each of the eleven lookups returned a view.
   */
  private SheetListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewSheetListingCartPlus,
      @NonNull LinearLayout linearLayoutListingSheet, @NonNull TagContainerBinding tagContainerBox,
      @NonNull TextView textViewSheetListingAddress, @NonNull TextView textViewSheetListingDate,
      @NonNull TextView textViewSheetListingDateCreated,
      @NonNull TextView textViewSheetListingDistance, @NonNull TextView textViewSheetListingPlace,
      @NonNull TextView textViewSheetListingPrice, @NonNull TextView textViewSheetListingSchedule,
      @NonNull TextView textViewSheetListingTitle) {
    this.rootView = rootView;
    this.imageViewSheetListingCartPlus = imageViewSheetListingCartPlus;
    this.linearLayoutListingSheet = linearLayoutListingSheet;
    this.tagContainerBox = tagContainerBox;
    this.textViewSheetListingAddress = textViewSheetListingAddress;
    this.textViewSheetListingDate = textViewSheetListingDate;
    this.textViewSheetListingDateCreated = textViewSheetListingDateCreated;
    this.textViewSheetListingDistance = textViewSheetListingDistance;
    this.textViewSheetListingPlace = textViewSheetListingPlace;
    this.textViewSheetListingPrice = textViewSheetListingPrice;
    this.textViewSheetListingSchedule = textViewSheetListingSchedule;
    this.textViewSheetListingTitle = textViewSheetListingTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated without attaching and then added by hand. LayoutInflater.inflate with
   * true would return the parent, and bind would then be handed the wrong root.
   */
  @NonNull
  public static SheetListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_mix_sheet_listing, parent, false);
    // Calls addView on parent unguarded, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search follows declaration order and ends at the first child not found. With both the
   * cart-plus image and textViewSheetListingTitle absent, the error names the image, and the title
   * is never searched.
   */
  @NonNull
  public static SheetListingBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Breaking out of this labelled block bypasses the return and reaches the error lines below
    // it.
    missingId: {
      // The id is updated before each lookup, so on a break it still holds the id of the view just
      // searched.
      id = R.id.imageViewSheetListingCartPlus;
      ImageView imageViewSheetListingCartPlus;
      imageViewSheetListingCartPlus = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.imageViewSheetListingCartPlus);
      if (imageViewSheetListingCartPlus == null) {
        break missingId;
      }

      id = R.id.linearLayoutListingSheet;
      LinearLayout linearLayoutListingSheet;
      linearLayoutListingSheet = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.linearLayoutListingSheet);
      if (linearLayoutListingSheet == null) {
        break missingId;
      }

      id = R.id.tagContainerBox;
      View tagContainerBox;
      // Left as a plain View because it is passed to the nested bind instead of being stored.
      tagContainerBox = ViewBindings.findChildViewById(rootView, R.id.tagContainerBox);
      if (tagContainerBox == null) {
        break missingId;
      }
      TagContainerBinding _tagContainerBox;
      // Executed before the text view lookups, so an exception from the nested bind escapes
      // immediately, and no later child is looked up.
      _tagContainerBox = TagContainerBinding.bind(tagContainerBox);

      id = R.id.textViewSheetListingAddress;
      TextView textViewSheetListingAddress;
      textViewSheetListingAddress = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetListingAddress);
      if (textViewSheetListingAddress == null) {
        break missingId;
      }

      id = R.id.textViewSheetListingDate;
      TextView textViewSheetListingDate;
      textViewSheetListingDate = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetListingDate);
      if (textViewSheetListingDate == null) {
        break missingId;
      }

      id = R.id.textViewSheetListingDateCreated;
      TextView textViewSheetListingDateCreated;
      textViewSheetListingDateCreated = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetListingDateCreated);
      if (textViewSheetListingDateCreated == null) {
        break missingId;
      }

      id = R.id.textViewSheetListingDistance;
      TextView textViewSheetListingDistance;
      textViewSheetListingDistance = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetListingDistance);
      if (textViewSheetListingDistance == null) {
        break missingId;
      }

      id = R.id.textViewSheetListingPlace;
      TextView textViewSheetListingPlace;
      textViewSheetListingPlace = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetListingPlace);
      if (textViewSheetListingPlace == null) {
        break missingId;
      }

      id = R.id.textViewSheetListingPrice;
      TextView textViewSheetListingPrice;
      textViewSheetListingPrice = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetListingPrice);
      if (textViewSheetListingPrice == null) {
        break missingId;
      }

      id = R.id.textViewSheetListingSchedule;
      TextView textViewSheetListingSchedule;
      textViewSheetListingSchedule = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetListingSchedule);
      if (textViewSheetListingSchedule == null) {
        break missingId;
      }

      id = R.id.textViewSheetListingTitle;
      TextView textViewSheetListingTitle;
      textViewSheetListingTitle = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetListingTitle);
      if (textViewSheetListingTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, after all children were found, so
      // a root of another type fails last, with ClassCastException.
      return new SheetListingBinding((ConstraintLayout) rootView, imageViewSheetListingCartPlus,
          linearLayoutListingSheet, _tagContainerBox, textViewSheetListingAddress,
          textViewSheetListingDate, textViewSheetListingDateCreated, textViewSheetListingDistance,
          textViewSheetListingPlace, textViewSheetListingPrice, textViewSheetListingSchedule,
          textViewSheetListingTitle);
    }
    // Converts the failing id into its full resource name, which is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
