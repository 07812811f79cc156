/*
 * Binds the fragment_listing_apps layout to typed fields: a top bar, an app list, a search box, a
 * no-results label and a title. inflate builds the tree and bind checks the five views in a fixed
 * order, throwing NullPointerException that names the first view it cannot find. The result wraps
 * the root ConstraintLayout, returned by getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

public final class ListingAppsFragmentBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout linearLayoutTop;

    public final RecyclerView recyclerViewApps;

    public final SearchView searchView;

    public final TextView textViewNoAppsFound;

    public final TextView textViewToolbarTitle;

    private ListingAppsFragmentBinding(ConstraintLayout rootView, LinearLayout linearLayoutTop,
            RecyclerView recyclerViewApps, SearchView searchView, TextView textViewNoAppsFound,
            TextView textViewToolbarTitle) {
        this.rootView = rootView;
        this.linearLayoutTop = linearLayoutTop;
        this.recyclerViewApps = recyclerViewApps;
        this.searchView = searchView;
        this.textViewNoAppsFound = textViewNoAppsFound;
        this.textViewToolbarTitle = textViewToolbarTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ListingAppsFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflated root is only returned. With true it is also added
        // to parent, which then must be non-null.
        View root = inflater.inflate(R.layout.fragment_listing_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListingAppsFragmentBinding bind(View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.linearLayoutTop;
            LinearLayout linearLayoutTop = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayoutTop);
            if (linearLayoutTop == null) {
                break missingId;
            }
            id = R.id.recyclerViewApps;
            RecyclerView recyclerViewApps = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerViewApps);
            if (recyclerViewApps == null) {
                break missingId;
            }
            id = R.id.searchView;
            // The cast needs the layout's view to be androidx.appcompat.widget.SearchView or a
            // subclass of it; an android.widget.SearchView there would throw ClassCastException.
            SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, R.id.searchView);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.textViewNoAppsFound;
            TextView textViewNoAppsFound = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewNoAppsFound);
            if (textViewNoAppsFound == null) {
                break missingId;
            }
            id = R.id.textViewToolbarTitle;
            // R.id.textViewToolbarTitle is the id that six names in ResourceIds share. Here the
            // search stays under this binding's root, so it returns the view with that id in this
            // tree.
            TextView textViewToolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewToolbarTitle);
            if (textViewToolbarTitle == null) {
                break missingId;
            }
            // Only reached when all five lookups found a view; the root is cast to
            // ConstraintLayout here.
            return new ListingAppsFragmentBinding((ConstraintLayout) rootView, linearLayoutTop, recyclerViewApps, searchView, textViewNoAppsFound, textViewToolbarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
