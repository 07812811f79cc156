/*
 * Binds the common_translation_body layout: an HTML text view, a loading progress bar, an error
 * panel with message and retry button, and a clickable label. inflate builds the tree and bind
 * looks the views up by id. The root layout is exposed twice, through getRoot() and the field
 * constraintLayoutRoot, and both are the same object. A missing view ends bind with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class TranslationBodyBinding {
    private final ConstraintLayout rootView;

    public final Button buttonRetry;

    public final ConstraintLayout constraintLayoutError;

    /**
     * This field is not looked up by id; bind sets it to the root itself, so it holds the same
     * object that getRoot() returns.
     */
    public final ConstraintLayout constraintLayoutRoot;

    public final HtmlTextView htmlTextViewBody;

    public final ProgressBar progressBarTranslationLoading;

    public final TextView textViewError;

    public final TextView textViewLabelTranslationClickable;

    /**
     * Parameter order differs from field order: constraintLayoutRoot comes before
     * constraintLayoutError. Both are ConstraintLayout, so mixing them up at a call still
     * compiles.
     */
    private TranslationBodyBinding(ConstraintLayout rootView, Button buttonRetry,
            ConstraintLayout constraintLayoutRoot, ConstraintLayout constraintLayoutError,
            HtmlTextView htmlTextViewBody, ProgressBar progressBarTranslationLoading,
            TextView textViewError, TextView textViewLabelTranslationClickable) {
        this.rootView = rootView;
        this.buttonRetry = buttonRetry;
        this.constraintLayoutRoot = constraintLayoutRoot;
        this.constraintLayoutError = constraintLayoutError;
        this.htmlTextViewBody = htmlTextViewBody;
        this.progressBarTranslationLoading = progressBarTranslationLoading;
        this.textViewError = textViewError;
        this.textViewLabelTranslationClickable = textViewLabelTranslationClickable;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TranslationBodyBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_translation_body, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TranslationBodyBinding bind(View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.buttonRetry;
            Button buttonRetry = (Button) ViewBindings.findChildViewById(rootView, R.id.buttonRetry);
            if (buttonRetry == null) {
                break missingId;
            }
            // The root is cast after buttonRetry has been found. A missing buttonRetry is reported
            // by name without any cast, while a root that is not a ConstraintLayout throws
            // ClassCastException here, before the other lookups run.
            ConstraintLayout constraintLayoutRoot = (ConstraintLayout) rootView;
            id = R.id.constraintLayoutError;
            ConstraintLayout constraintLayoutError = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayoutError);
            if (constraintLayoutError == null) {
                break missingId;
            }
            id = R.id.htmlTextViewBody;
            HtmlTextView htmlTextViewBody = (HtmlTextView) ViewBindings.findChildViewById(rootView, R.id.htmlTextViewBody);
            if (htmlTextViewBody == null) {
                break missingId;
            }
            id = R.id.progressBarTranslationLoading;
            ProgressBar progressBarTranslationLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBarTranslationLoading);
            if (progressBarTranslationLoading == null) {
                break missingId;
            }
            id = R.id.textViewError;
            TextView textViewError = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewError);
            if (textViewError == null) {
                break missingId;
            }
            id = R.id.textViewLabelTranslationClickable;
            TextView textViewLabelTranslationClickable = (TextView) ViewBindings.findChildViewById(rootView, R.id.textViewLabelTranslationClickable);
            if (textViewLabelTranslationClickable == null) {
                break missingId;
            }
            // The same root object is passed twice, as rootView and as constraintLayoutRoot, in
            // the constructor's parameter order.
            return new TranslationBodyBinding(constraintLayoutRoot, buttonRetry, constraintLayoutRoot, constraintLayoutError, htmlTextViewBody, progressBarTranslationLoading, textViewError, textViewLabelTranslationClickable);
        }
        // id still holds the lookup that failed, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
