/*
 * Binds a search screen holding a progress bar, a result list and an empty-state text. inflate
 * creates the screen from its resource and bind finds the three children by id in order. A missing
 * child makes bind throw with that child's resource name, so a returned binding always has all
 * three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

public final class SearchViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under progressBarLoadingItems.
   */
  public final ProgressBar progressBar;

  /**
   * Found under recyclerViewSearch.
   */
  public final RecyclerView recyclerView;

  /**
   * Found under textViewSearchEmpty; the field name differs from the id.
   */
  public final TextView emptyText;

  private SearchViewBinding(ConstraintLayout rootView, ProgressBar progressBar,
      RecyclerView recyclerView, TextView emptyText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying layout params; with attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_searchview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; the cast runs only after the three lookups succeed, so a
   * missing child is reported before any type mismatch.
   */
  public static SearchViewBinding bind(View rootView) {
    int id;
    // A missing view breaks out with its id left in place for the error below.
    missingId: {
      // First in the order: with the whole layout empty, the error names progressBarLoadingItems.
      id = R.id.progressBarLoadingItems;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearch;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewSearchEmpty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new SearchViewBinding((ConstraintLayout) rootView, progressBar, recyclerView,
          emptyText);
    }
    // The id left by the failed lookup becomes its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
