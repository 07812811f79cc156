/*
 * Wraps a wall log row whose root is a LinearLayout, giving typed access to its inner layouts,
 * image views, title and tag area. inflate builds viewholder_wall_log and hands the root to bind.
 * bind resolves six children in a fixed order and wraps the tag area in a nested
 * TagContainerBinding. It creates the binding only when all are present; a gap ends the search
 * with a NullPointerException naming that id.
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
public final class WallLogBinding {
  /**
   * Private, and typed LinearLayout, unlike the sheet and message rows; getRoot returns this same
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child ConstraintLayout inside the LinearLayout root, found by its own id.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutLog;

  @NonNull
  public final ImageView imageViewLog;

  @NonNull
  public final LinearLayout linearLayoutLog;

  @NonNull
  public final SimpleDraweeView simpleDraweeViewLog;

  /**
   * A nested binding, so the tag area's own views are reached through this object.
   */
  @NonNull
  public final TagContainerBinding tagContainer;

  @NonNull
  public final TextView textViewLogTitle;

  private WallLogBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayoutLog, @NonNull ImageView imageViewLog,
      @NonNull LinearLayout linearLayoutLog, @NonNull SimpleDraweeView simpleDraweeViewLog,
      @NonNull TagContainerBinding tagContainer, @NonNull TextView textViewLogTitle) {
    this.rootView = rootView;
    this.constraintLayoutLog = constraintLayoutLog;
    this.imageViewLog = imageViewLog;
    this.linearLayoutLog = linearLayoutLog;
    this.simpleDraweeViewLog = simpleDraweeViewLog;
    this.tagContainer = tagContainer;
    this.textViewLogTitle = textViewLogTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToParent false keeps the return value the layout's root, which bind
   * requires; attachment is then done by hand.
   */
  @NonNull
  public static WallLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_wall_log, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first child not found, in declaration order. If simpleDraweeViewLog and
   * textViewLogTitle are both absent, only simpleDraweeViewLog is named.
   */
  @NonNull
  public static WallLogBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Breaking out of this block jumps over the return to the error-building lines.
    missingId: {
      id = R.id.constraintLayoutLog;
      ConstraintLayout constraintLayoutLog;
      // A view with this id of another type makes the cast throw ClassCastException instead of the
      // missing-id error.
      constraintLayoutLog = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.constraintLayoutLog);
      if (constraintLayoutLog == null) {
        break missingId;
      }

      id = R.id.imageViewLog;
      ImageView imageViewLog;
      imageViewLog = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewLog);
      if (imageViewLog == null) {
        break missingId;
      }

      id = R.id.linearLayoutLog;
      LinearLayout linearLayoutLog;
      linearLayoutLog = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.linearLayoutLog);
      if (linearLayoutLog == null) {
        break missingId;
      }

      id = R.id.simpleDraweeViewLog;
      SimpleDraweeView simpleDraweeViewLog;
      simpleDraweeViewLog = (SimpleDraweeView) ViewBindings.findChildViewById(rootView,
          R.id.simpleDraweeViewLog);
      if (simpleDraweeViewLog == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      View tagContainer;
      // Looked up as a plain View because it goes to TagContainerBinding.bind rather than into a
      // field.
      tagContainer = ViewBindings.findChildViewById(rootView, R.id.tagContainer);
      if (tagContainer == null) {
        break missingId;
      }
      TagContainerBinding _tagContainer;
      // If the nested bind throws, the exception propagates before textViewLogTitle is searched.
      _tagContainer = TagContainerBinding.bind(tagContainer);

      id = R.id.textViewLogTitle;
      TextView textViewLogTitle;
      textViewLogTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewLogTitle);
      if (textViewLogTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once every child is found, so a wrong root type
      // fails last.
      return new WallLogBinding((LinearLayout) rootView, constraintLayoutLog, imageViewLog,
          linearLayoutLog, simpleDraweeViewLog, _tagContainer, textViewLogTitle);
    }
    // Names the missing view by its full resource name in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
