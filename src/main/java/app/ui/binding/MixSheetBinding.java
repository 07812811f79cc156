/*
 * Wraps the views of one sheet row so callers reach them through typed fields. inflate builds the
 * row from viewholder_mix_sheet and hands its root to bind. bind resolves twelve children by id in
 * a fixed order. It casts most of them to their widget types and wraps the tag area in a nested
 * TagContainerBinding. Only when all twelve are found does it build the immutable binding; the
 * first absent id stops the search and is reported in a NullPointerException.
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
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class MixSheetBinding {
  /**
   * The root is kept private and exposed through getRoot; it is the very view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewSheetReorder;

  @NonNull
  public final LinearLayout linearLayoutSheet;

  /**
   * Found and cast straight to SimpleDraweeView, unlike the tag area, which gets its own nested
   * binding.
   */
  @NonNull
  public final SimpleDraweeView simpleDraweeViewSheet;

  /**
   * Holds a nested binding over the tag area, so its inner views are reached through that object
   * rather than through fields here.
   */
  @NonNull
  public final TagContainerBinding tagContainerBox;

  @NonNull
  public final TextView textViewSheetAddress;

  @NonNull
  public final TextView textViewSheetDate;

  @NonNull
  public final TextView textViewSheetDateCreated;

  @NonNull
  public final TextView textViewSheetDistance;

  @NonNull
  public final TextView textViewSheetPlace;

  @NonNull
  public final TextView textViewSheetPrice;

  @NonNull
  public final TextView textViewSheetSchedule;

  @NonNull
  public final TextView textViewSheetTitle;

  /**
   * Called only from bind, once every child has been resolved, so no field is ever null.
   */
  private MixSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewSheetReorder, @NonNull LinearLayout linearLayoutSheet,
      @NonNull SimpleDraweeView simpleDraweeViewSheet, @NonNull TagContainerBinding tagContainerBox,
      @NonNull TextView textViewSheetAddress, @NonNull TextView textViewSheetDate,
      @NonNull TextView textViewSheetDateCreated, @NonNull TextView textViewSheetDistance,
      @NonNull TextView textViewSheetPlace, @NonNull TextView textViewSheetPrice,
      @NonNull TextView textViewSheetSchedule, @NonNull TextView textViewSheetTitle) {
    this.rootView = rootView;
    this.imageViewSheetReorder = imageViewSheetReorder;
    this.linearLayoutSheet = linearLayoutSheet;
    this.simpleDraweeViewSheet = simpleDraweeViewSheet;
    this.tagContainerBox = tagContainerBox;
    this.textViewSheetAddress = textViewSheetAddress;
    this.textViewSheetDate = textViewSheetDate;
    this.textViewSheetDateCreated = textViewSheetDateCreated;
    this.textViewSheetDistance = textViewSheetDistance;
    this.textViewSheetPlace = textViewSheetPlace;
    this.textViewSheetPrice = textViewSheetPrice;
    this.textViewSheetSchedule = textViewSheetSchedule;
    this.textViewSheetTitle = textViewSheetTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and attaches by hand, so the returned binding always wraps the inflated
   * layout root and never the parent. LayoutInflater.inflate with true would return the parent.
   */
  @NonNull
  public static MixSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_mix_sheet, parent, false);
    // A true flag with a null parent fails here with NullPointerException, so callers that attach
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first gap. If textViewSheetPrice and
   * textViewSheetTitle were both absent, the search would halt at price, name only that id, and
   * never look for title.
   */
  @NonNull
  public static MixSheetBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // A break out of this labelled block lands on the lines after it, where the recorded id
    // becomes the error message.
    missingId: {
      id = R.id.imageViewSheetReorder;
      ImageView imageViewSheetReorder;
      imageViewSheetReorder = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.imageViewSheetReorder);
      if (imageViewSheetReorder == null) {
        break missingId;
      }

      id = R.id.linearLayoutSheet;
      LinearLayout linearLayoutSheet;
      linearLayoutSheet = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.linearLayoutSheet);
      if (linearLayoutSheet == null) {
        break missingId;
      }

      id = R.id.simpleDraweeViewSheet;
      SimpleDraweeView simpleDraweeViewSheet;
      // A view under this id that is not a SimpleDraweeView makes the cast throw
      // ClassCastException instead of the missing-id error.
      simpleDraweeViewSheet = (SimpleDraweeView) ViewBindings.findChildViewById(rootView,
          R.id.simpleDraweeViewSheet);
      if (simpleDraweeViewSheet == null) {
        break missingId;
      }

      id = R.id.tagContainerBox;
      View tagContainerBox;
      // Kept as a plain View with no cast, because it is handed to TagContainerBinding.bind rather
      // than stored directly.
      tagContainerBox = ViewBindings.findChildViewById(rootView, R.id.tagContainerBox);
      if (tagContainerBox == null) {
        break missingId;
      }
      TagContainerBinding _tagContainerBox;
      // Runs before the remaining text views are looked up, so an exception from the nested bind
      // propagates at once and later children are not checked.
      _tagContainerBox = TagContainerBinding.bind(tagContainerBox);

      id = R.id.textViewSheetAddress;
      TextView textViewSheetAddress;
      textViewSheetAddress = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetAddress);
      if (textViewSheetAddress == null) {
        break missingId;
      }

      id = R.id.textViewSheetDate;
      TextView textViewSheetDate;
      textViewSheetDate = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetDate);
      if (textViewSheetDate == null) {
        break missingId;
      }

      id = R.id.textViewSheetDateCreated;
      TextView textViewSheetDateCreated;
      textViewSheetDateCreated = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetDateCreated);
      if (textViewSheetDateCreated == null) {
        break missingId;
      }

      id = R.id.textViewSheetDistance;
      TextView textViewSheetDistance;
      textViewSheetDistance = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetDistance);
      if (textViewSheetDistance == null) {
        break missingId;
      }

      id = R.id.textViewSheetPlace;
      TextView textViewSheetPlace;
      textViewSheetPlace = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetPlace);
      if (textViewSheetPlace == null) {
        break missingId;
      }

      id = R.id.textViewSheetPrice;
      TextView textViewSheetPrice;
      textViewSheetPrice = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetPrice);
      if (textViewSheetPrice == null) {
        break missingId;
      }

      id = R.id.textViewSheetSchedule;
      TextView textViewSheetSchedule;
      textViewSheetSchedule = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetSchedule);
      if (textViewSheetSchedule == null) {
        break missingId;
      }

      id = R.id.textViewSheetTitle;
      TextView textViewSheetTitle;
      textViewSheetTitle = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewSheetTitle);
      if (textViewSheetTitle == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout comes last, so a mismatched root surfaces as
      // ClassCastException only after every child lookup passed.
      return new MixSheetBinding((ConstraintLayout) rootView, imageViewSheetReorder,
          linearLayoutSheet, simpleDraweeViewSheet, _tagContainerBox, textViewSheetAddress,
          textViewSheetDate, textViewSheetDateCreated, textViewSheetDistance, textViewSheetPlace,
          textViewSheetPrice, textViewSheetSchedule, textViewSheetTitle);
    }
    // Resolves the id of the failed step to its full resource name, for example
    // package:id/textViewSheetPrice, which is then quoted in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
