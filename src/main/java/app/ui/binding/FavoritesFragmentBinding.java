/*
 * Binds the fragment_favorites layout, a list plus an empty-state block of image, title and body,
 * to typed fields. inflate creates the tree from the layout and bind collects the five views by
 * id, failing with the name of the first view it cannot find. The root and all fields are fixed
 * once the binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

public final class FavoritesFragmentBinding {
    private final LinearLayout rootView;

    public final ImageView imageViewEmpty;

    public final LinearLayout linearlayoutEmptyContent;

    public final RecyclerView recyclerView;

    public final TextView textViewEmptyBody;

    public final TextView textViewEmptyTitle;

    private FavoritesFragmentBinding(LinearLayout rootView, ImageView imageViewEmpty,
            LinearLayout linearlayoutEmptyContent, RecyclerView recyclerView,
            TextView textViewEmptyBody, TextView textViewEmptyTitle) {
        this.rootView = rootView;
        this.imageViewEmpty = imageViewEmpty;
        this.linearlayoutEmptyContent = linearlayoutEmptyContent;
        this.recyclerView = recyclerView;
        this.textViewEmptyBody = textViewEmptyBody;
        this.textViewEmptyTitle = textViewEmptyTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FavoritesFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and only added when attachToParent is true, so parent must
        // be non-null in that case or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FavoritesFragmentBinding bind(View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        // Example: if textViewEmptyBody is absent, the first three lookups succeed, id ends as
        // R.id.textViewEmptyBody, and the break skips the lookup for textViewEmptyTitle, so the
        // exception names textViewEmptyBody.
        missingId: {
            id = R.id.imageViewEmpty;
            ImageView imageViewEmpty = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewEmpty);
            if (imageViewEmpty == null) {
                break missingId;
            }
            id = R.id.linearlayoutEmptyContent;
            LinearLayout linearlayoutEmptyContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearlayoutEmptyContent);
            if (linearlayoutEmptyContent == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.textViewEmptyBody;
            TextView textViewEmptyBody = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewEmptyBody);
            if (textViewEmptyBody == null) {
                break missingId;
            }
            id = R.id.textViewEmptyTitle;
            TextView textViewEmptyTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewEmptyTitle);
            if (textViewEmptyTitle == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after all five views are found, so a wrong
            // root type surfaces as ClassCastException here.
            return new FavoritesFragmentBinding((LinearLayout) rootView, imageViewEmpty, linearlayoutEmptyContent, recyclerView, textViewEmptyBody, textViewEmptyTitle);
        }
        // The name comes from the last id assigned, which is the one whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
