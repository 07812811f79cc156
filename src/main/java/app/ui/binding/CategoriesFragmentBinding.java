/*
 * Binds the fragment_categories layout to typed fields. inflate builds the view tree and hands it
 * to bind, which finds the favourite button, the list and the ad pager by id and wraps them
 * together with the root. Callers keep the returned object and reach the views through its fields
 * and getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.app720.common.util.ViewPagerCustomDuration;
import com.mirivia.papyrus.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class CategoriesFragmentBinding {
    private final ConstraintLayout rootView;

    public final FloatingActionButton floatingActionButtonFavorite;

    public final RecyclerView recyclerView;

    public final ViewPagerCustomDuration viewPagerAds;

    private CategoriesFragmentBinding(ConstraintLayout rootView,
            FloatingActionButton floatingActionButtonFavorite, RecyclerView recyclerView,
            ViewPagerCustomDuration viewPagerAds) {
        this.rootView = rootView;
        this.floatingActionButtonFavorite = floatingActionButtonFavorite;
        this.recyclerView = recyclerView;
        this.viewPagerAds = viewPagerAds;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CategoriesFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent while leaving attachToParent false still gives the root layout params for
        // that parent. The add to the parent is done separately, and a null parent with
        // attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CategoriesFragmentBinding bind(View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        // Lookups run in field order. The first one that returns null breaks out with id still set
        // to its own id, so the message names only the first missing view.
        missingId: {
            id = R.id.floatingActionButtonFavorite;
            FloatingActionButton floatingActionButtonFavorite = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.floatingActionButtonFavorite);
            if (floatingActionButtonFavorite == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.viewPagerAds;
            ViewPagerCustomDuration viewPagerAds = (ViewPagerCustomDuration) ViewBindings.findChildViewById(rootView, R.id.viewPagerAds);
            if (viewPagerAds == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new CategoriesFragmentBinding((ConstraintLayout) rootView, floatingActionButtonFavorite, recyclerView, viewPagerAds);
        }
        // getResourceName turns the int id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
