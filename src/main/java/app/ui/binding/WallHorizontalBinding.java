/*
 * Wraps a row made of a horizontal list and two text labels, giving typed access to the
 * RecyclerView and both TextViews. inflate builds viewholder_wall_horizontal_recyclerview and
 * passes its root to bind. bind checks the three children in order and builds the binding only if
 * all exist; otherwise it throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class WallHorizontalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list view itself. This binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewItems;

  @NonNull
  public final TextView textViewItemsTitle;

  @NonNull
  public final TextView textViewSeeAll;

  private WallHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewItems, @NonNull TextView textViewItemsTitle,
      @NonNull TextView textViewSeeAll) {
    this.rootView = rootView;
    this.recyclerViewItems = recyclerViewItems;
    this.textViewItemsTitle = textViewItemsTitle;
    this.textViewSeeAll = textViewSeeAll;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, then attaches by hand, so bind always receives the inflated root rather
   * than the parent that inflate with true would return.
   */
  @NonNull
  public static WallHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_wall_horizontal_recyclerview, parent, false);
    // A null parent together with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both recyclerViewItems and textViewSeeAll are missing, the search stops at the list, and
   * only recyclerViewItems is named.
   */
  @NonNull
  public static WallHorizontalBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.recyclerViewItems;
      RecyclerView recyclerViewItems;
      // A view under this id that is not a RecyclerView makes the cast throw ClassCastException.
      recyclerViewItems = (RecyclerView) ViewBindings.findChildViewById(rootView,
          R.id.recyclerViewItems);
      if (recyclerViewItems == null) {
        break missingId;
      }

      id = R.id.textViewItemsTitle;
      TextView textViewItemsTitle;
      textViewItemsTitle = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewItemsTitle);
      if (textViewItemsTitle == null) {
        break missingId;
      }

      id = R.id.textViewSeeAll;
      TextView textViewSeeAll;
      textViewSeeAll = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewSeeAll);
      if (textViewSeeAll == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root happens only after all three lookups succeed.
      return new WallHorizontalBinding((ConstraintLayout) rootView, recyclerViewItems,
          textViewItemsTitle, textViewSeeAll);
    }
    // Looks up the full resource name of the id whose view was absent, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
