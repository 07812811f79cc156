/*
 * Binds the activity_splash layout, with its loading and error panels, to typed fields. The
 * one-argument inflate delegates to the three-argument form with no parent, and that form inflates
 * the tree and passes it to bind. bind looks up ten views in a fixed order and either returns a
 * binding holding all of them or throws NullPointerException naming the first one missing. Nothing
 * in the binding changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

public final class SplashBinding {
    private final ConstraintLayout rootView;

    public final Button buttonRetryFetch;

    public final ConstraintLayout constraintLayoutError;

    public final ConstraintLayout constraintLayoutLoading;

    public final LinearLayout linearLayoutProgress;

    public final ProgressBar progressBarWaitingCircular;

    public final ProgressBar progressBarWaitingHorizontal;

    public final TextView textViewErrorContent;

    public final TextView textViewErrorTitle;

    public final TextView textViewLoadingTitle;

    public final TextView textViewPleasWait;

    private SplashBinding(ConstraintLayout rootView, Button buttonRetryFetch,
            ConstraintLayout constraintLayoutError, ConstraintLayout constraintLayoutLoading,
            LinearLayout linearLayoutProgress, ProgressBar progressBarWaitingCircular,
            ProgressBar progressBarWaitingHorizontal, TextView textViewErrorContent,
            TextView textViewErrorTitle, TextView textViewLoadingTitle,
            TextView textViewPleasWait) {
        this.rootView = rootView;
        this.buttonRetryFetch = buttonRetryFetch;
        this.constraintLayoutError = constraintLayoutError;
        this.constraintLayoutLoading = constraintLayoutLoading;
        this.linearLayoutProgress = linearLayoutProgress;
        this.progressBarWaitingCircular = progressBarWaitingCircular;
        this.progressBarWaitingHorizontal = progressBarWaitingHorizontal;
        this.textViewErrorContent = textViewErrorContent;
        this.textViewErrorTitle = textViewErrorTitle;
        this.textViewLoadingTitle = textViewLoadingTitle;
        this.textViewPleasWait = textViewPleasWait;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no parent to build layout params from, so the root's
     * layout_ attributes are not applied. attachToParent is false, so addView is never reached
     * with the null parent.
     */
    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated detached; attaching, when asked for, is done by the
        // explicit addView below.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SplashBinding bind(View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        // Example: if only textViewPleasWait is absent, the first nine lookups succeed, id is left
        // at R.id.textViewPleasWait, and the message names that view. A missing buttonRetryFetch
        // stops the search before any other view is tried.
        missingId: {
            id = R.id.buttonRetryFetch;
            Button buttonRetryFetch = (Button) ViewBindings.findChildViewById(rootView, R.id.buttonRetryFetch);
            if (buttonRetryFetch == null) {
                break missingId;
            }
            id = R.id.constraintLayoutError;
            // The error and loading panels are both ConstraintLayout, so the casts cannot tell
            // them apart, and only their ids decide which field each view lands in.
            ConstraintLayout constraintLayoutError = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayoutError);
            if (constraintLayoutError == null) {
                break missingId;
            }
            id = R.id.constraintLayoutLoading;
            ConstraintLayout constraintLayoutLoading = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayoutLoading);
            if (constraintLayoutLoading == null) {
                break missingId;
            }
            id = R.id.linearLayoutProgress;
            LinearLayout linearLayoutProgress = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayoutProgress);
            if (linearLayoutProgress == null) {
                break missingId;
            }
            id = R.id.progressBarWaitingCircular;
            // The two progress bars differ only by id. If the layout swapped those ids, the fields
            // would swap without any error at run time.
            ProgressBar progressBarWaitingCircular = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBarWaitingCircular);
            if (progressBarWaitingCircular == null) {
                break missingId;
            }
            id = R.id.progressBarWaitingHorizontal;
            ProgressBar progressBarWaitingHorizontal = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBarWaitingHorizontal);
            if (progressBarWaitingHorizontal == null) {
                break missingId;
            }
            id = R.id.textViewErrorContent;
            TextView textViewErrorContent = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewErrorContent);
            if (textViewErrorContent == null) {
                break missingId;
            }
            id = R.id.textViewErrorTitle;
            TextView textViewErrorTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewErrorTitle);
            if (textViewErrorTitle == null) {
                break missingId;
            }
            id = R.id.textViewLoadingTitle;
            TextView textViewLoadingTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewLoadingTitle);
            if (textViewLoadingTitle == null) {
                break missingId;
            }
            id = R.id.textViewPleasWait;
            TextView textViewPleasWait = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewPleasWait);
            if (textViewPleasWait == null) {
                break missingId;
            }
            // Arguments follow the constructor order. Neighbouring parameters share types, such as
            // the two ProgressBars and the last three TextViews, so a swap here would still
            // compile and bind the wrong views.
            return new SplashBinding((ConstraintLayout) rootView, buttonRetryFetch, constraintLayoutError, constraintLayoutLoading, linearLayoutProgress, progressBarWaitingCircular, progressBarWaitingHorizontal, textViewErrorContent, textViewErrorTitle, textViewLoadingTitle, textViewPleasWait);
        }
        // The message names the id of the lookup that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
