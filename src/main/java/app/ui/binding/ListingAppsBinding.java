/*
 * Binds the listing screen's layout: two buttons, a search field, a logo, two separators and two
 * panels, each panel holding an included template item. inflate creates the screen from its
 * resource and hands the root to bind. bind finds each view by id in order and builds nested
 * TemplateItemBinding objects for the two included templates. Any missing view, top-level or
 * nested, ends in a NullPointerException that names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

public final class ListingAppsBinding {
  /**
   * Screen root, cast to ConstraintLayout in bind; bind fails with ClassCastException if the
   * layout root is another type.
   */
  private final ConstraintLayout rootView;

  public final Button buttonAskForSample;

  public final Button buttonSearch;

  public final ConstraintLayout constraintLayoutParent;

  public final ConstraintLayout constraintLayoutTeacher;

  public final ImageView imageViewLogo;

  public final SearchView searchViewSearchApps;

  /**
   * Plain View, since only its presence and layout matter to this class.
   */
  public final View separatorBetweenParentAndTeacher;

  public final View separatorTop;

  /**
   * A nested binding over the view found at templateParentPapyrus; its own title, subtitle and
   * image are reached through it.
   */
  public final TemplateItemBinding templateParentPapyrus;

  public final TemplateItemBinding templateTeacherPapyrus;

  /**
   * Private; every argument comes from a successful lookup in bind, so none is null.
   */
  private ListingAppsBinding(ConstraintLayout rootView,
      Button buttonAskForSample, Button buttonSearch,
      ConstraintLayout constraintLayoutParent,
      ConstraintLayout constraintLayoutTeacher, ImageView imageViewLogo,
      SearchView searchViewSearchApps,
      View separatorBetweenParentAndTeacher, View separatorTop,
      TemplateItemBinding templateParentPapyrus,
      TemplateItemBinding templateTeacherPapyrus) {
    this.rootView = rootView;
    this.buttonAskForSample = buttonAskForSample;
    this.buttonSearch = buttonSearch;
    this.constraintLayoutParent = constraintLayoutParent;
    this.constraintLayoutTeacher = constraintLayoutTeacher;
    this.imageViewLogo = imageViewLogo;
    this.searchViewSearchApps = searchViewSearchApps;
    this.separatorBetweenParentAndTeacher = separatorBetweenParentAndTeacher;
    this.separatorTop = separatorTop;
    this.templateParentPapyrus = templateParentPapyrus;
    this.templateTeacherPapyrus = templateTeacherPapyrus;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListingAppsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying layout params; with attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_papyrus_listing_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required id is looked up in this order and the first one missing stops the search, so
   * fields later in the list are never tried.
   */
  public static ListingAppsBinding bind(View rootView) {
    int id;
    // A missing view breaks out with its id left in place for the error below.
    missingId: {
      // Starting the chain here means a layout missing both buttons is reported as missing
      // buttonAskForSample.
      id = R.id.buttonAskForSample;
      Button buttonAskForSample = ViewBindings.findChildViewById(rootView, id);
      if (buttonAskForSample == null) {
        break missingId;
      }

      id = R.id.buttonSearch;
      Button buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.constraintLayoutParent;
      ConstraintLayout constraintLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutParent == null) {
        break missingId;
      }

      id = R.id.constraintLayoutTeacher;
      ConstraintLayout constraintLayoutTeacher = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTeacher == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.searchViewSearchApps;
      SearchView searchViewSearchApps = ViewBindings.findChildViewById(rootView, id);
      if (searchViewSearchApps == null) {
        break missingId;
      }

      id = R.id.separatorBetweenParentAndTeacher;
      View separatorBetweenParentAndTeacher = ViewBindings.findChildViewById(rootView, id);
      if (separatorBetweenParentAndTeacher == null) {
        break missingId;
      }

      id = R.id.separatorTop;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      // The included template is first found as a plain View, then wrapped by its own binding
      // below.
      id = R.id.templateParentPapyrus;
      View templateParentPapyrus = ViewBindings.findChildViewById(rootView, id);
      if (templateParentPapyrus == null) {
        break missingId;
      }
      // TemplateItemBinding.bind checks the template's own children; if one of those is absent it
      // throws with that child's id, not with templateParentPapyrus, so the error comes from
      // inside the nested call.
      TemplateItemBinding binding_templateParentPapyrus = TemplateItemBinding.bind(templateParentPapyrus);

      // The teacher template is handled exactly like the parent template, giving two independent
      // nested bindings over different subtrees.
      id = R.id.templateTeacherPapyrus;
      View templateTeacherPapyrus = ViewBindings.findChildViewById(rootView, id);
      if (templateTeacherPapyrus == null) {
        break missingId;
      }
      TemplateItemBinding binding_templateTeacherPapyrus = TemplateItemBinding.bind(templateTeacherPapyrus);

      // Built only after all ten lookups and both nested binds succeed.
      return new ListingAppsBinding((ConstraintLayout) rootView, buttonAskForSample, buttonSearch,
          constraintLayoutParent, constraintLayoutTeacher, imageViewLogo, searchViewSearchApps,
          separatorBetweenParentAndTeacher, separatorTop, binding_templateParentPapyrus,
          binding_templateTeacherPapyrus);
    }
    // getResourceName gives the full resource name for the id left by the failed lookup, and that
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
