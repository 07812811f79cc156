/*
 * Holds typed references to the views of one app row in a listing, so callers read fields instead
 * of searching the view tree each time. inflate builds the row from its layout resource and passes
 * the new root to bind. bind looks up each required child in a fixed order, then either returns a
 * fully filled binding or throws an exception naming the first child it could not find. Every
 * field is set once in the constructor and never changes afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.papyrus.R;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBindings;

public final class AppsListingAppBinding {
  /**
   * The layout's top view, cast to ConstraintLayout in bind and exposed only through getRoot.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout establishmentLayout;

  public final SimpleDraweeView appImage;

  public final TextView appDistance;

  public final TextView appKeywords;

  public final TextView appLocality;

  public final TextView appName;

  public final TextView appOpen;

  public final TextView appPhone;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private AppsListingAppBinding(ConstraintLayout rootView,
      LinearLayout establishmentLayout, SimpleDraweeView appImage,
      TextView appDistance, TextView appKeywords, TextView appLocality,
      TextView appName, TextView appOpen, TextView appPhone) {
    this.rootView = rootView;
    this.establishmentLayout = establishmentLayout;
    this.appImage = appImage;
    this.appDistance = appDistance;
    this.appKeywords = appKeywords;
    this.appLocality = appLocality;
    this.appName = appName;
    this.appOpen = appOpen;
    this.appPhone = appPhone;
  }

  /**
   * Returns the top view, which is the one a caller adds to a hierarchy or uses as a list item's
   * view.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AppsListingAppBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false keeps the view
    // detached; attaching happens below only when asked. With attachToParent true, parent must not
    // be null or addView fails.
    View root = inflater.inflate(R.layout.viewholder_apps_listing_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose tree holds all eight ids; the root must be a
   * ConstraintLayout or the cast at the end throws ClassCastException.
   */
  public static AppsListingAppBinding bind(View rootView) {
    int id;
    // A missing view breaks out with its id left in place for the error below.
    missingId: {
      // The lookups run in this order, so when several views are missing the error names the
      // earliest one, here the establishment layout.
      id = R.id.linearLayoutEstablishment;
      LinearLayout establishmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (establishmentLayout == null) {
        break missingId;
      }

      id = R.id.simpleDraweeApp;
      SimpleDraweeView appImage = ViewBindings.findChildViewById(rootView, id);
      if (appImage == null) {
        break missingId;
      }

      id = R.id.textViewAppDistance;
      TextView appDistance = ViewBindings.findChildViewById(rootView, id);
      if (appDistance == null) {
        break missingId;
      }

      id = R.id.textViewAppKeywords;
      TextView appKeywords = ViewBindings.findChildViewById(rootView, id);
      if (appKeywords == null) {
        break missingId;
      }

      id = R.id.textViewAppLocality;
      TextView appLocality = ViewBindings.findChildViewById(rootView, id);
      if (appLocality == null) {
        break missingId;
      }

      id = R.id.textViewAppName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.textViewAppOpen;
      TextView appOpen = ViewBindings.findChildViewById(rootView, id);
      if (appOpen == null) {
        break missingId;
      }

      id = R.id.textViewAppPhone;
      TextView appPhone = ViewBindings.findChildViewById(rootView, id);
      if (appPhone == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed, so no field of the result is null.
      return new AppsListingAppBinding((ConstraintLayout) rootView, establishmentLayout, appImage,
          appDistance, appKeywords, appLocality, appName, appOpen, appPhone);
    }
    // Turns the numeric id into its resource name, so a missing textViewAppPhone is reported by
    // that name instead of as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
