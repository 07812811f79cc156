/*
 * Binds the sheets screen: agenda, map and tour buttons, their containers, a favorite button,
 * taxonomy and agenda rows, an indexed fast-scroll list, an empty-results text and an ad pager.
 * inflate creates the screen from its resource and passes the root to bind. bind finds twelve
 * required children by id in a fixed order and either returns a complete binding or throws naming
 * the first id it could not find. All fields are final and set once, so the binding stays tied to
 * the view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.app720.common.util.ViewPagerCustomDuration;
import com.mirivia.papyrus.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import androidx.viewbinding.ViewBindings;

public final class SheetsBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the id buttonAgendaFutur; the field name and the id are spelled differently.
   */
  public final Button buttonAgendaFuture;

  public final Button buttonAgendaPast;

  public final Button buttonShowMap;

  public final Button buttonTour;

  /**
   * Found under constraintlayoutShowMap, written with a lowercase l in the id.
   */
  public final ConstraintLayout constraintLayoutShowMap;

  /**
   * Found under constraintlayoutTour.
   */
  public final ConstraintLayout constraintLayoutTour;

  /**
   * Found under floatingActionButtonFavorite.
   */
  public final FloatingActionButton favoriteButton;

  public final LinearLayout taxonomiesLayout;

  /**
   * Found under linearlayoutAgenda.
   */
  public final LinearLayout agendaLayout;

  /**
   * An IndexFastScrollRecyclerView, so code using it has that library type's indexing features
   * available, not just a plain RecyclerView.
   */
  public final IndexFastScrollRecyclerView recyclerView;

  /**
   * Found under textViewWhenNoResults.
   */
  public final TextView noResultsText;

  /**
   * Found under viewPagerAds, typed as the ViewPagerCustomDuration class.
   */
  public final ViewPagerCustomDuration adsPager;

  /**
   * Private; bind passes the views in the same order as its lookups, each non-null.
   */
  private SheetsBinding(ConstraintLayout rootView, Button buttonAgendaFuture,
      Button buttonAgendaPast, Button buttonShowMap, Button buttonTour,
      ConstraintLayout constraintLayoutShowMap,
      ConstraintLayout constraintLayoutTour,
      FloatingActionButton favoriteButton, LinearLayout taxonomiesLayout,
      LinearLayout agendaLayout, IndexFastScrollRecyclerView recyclerView,
      TextView noResultsText, ViewPagerCustomDuration adsPager) {
    this.rootView = rootView;
    this.buttonAgendaFuture = buttonAgendaFuture;
    this.buttonAgendaPast = buttonAgendaPast;
    this.buttonShowMap = buttonShowMap;
    this.buttonTour = buttonTour;
    this.constraintLayoutShowMap = constraintLayoutShowMap;
    this.constraintLayoutTour = constraintLayoutTour;
    this.favoriteButton = favoriteButton;
    this.taxonomiesLayout = taxonomiesLayout;
    this.agendaLayout = agendaLayout;
    this.recyclerView = recyclerView;
    this.noResultsText = noResultsText;
    this.adsPager = adsPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SheetsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, with parent used only for layout params, then added only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sheets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an already-inflated sheets view; the root must be a ConstraintLayout, or the final cast
   * throws ClassCastException after all lookups pass.
   */
  public static SheetsBinding bind(View rootView) {
    int id;
    // A missing view breaks out with its id left in place for the error below.
    missingId: {
      // The lookup order starts with the agenda buttons, so a layout missing both agenda buttons
      // is reported as missing buttonAgendaFutur.
      id = R.id.buttonAgendaFutur;
      Button buttonAgendaFuture = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgendaFuture == null) {
        break missingId;
      }

      id = R.id.buttonAgendaPast;
      Button buttonAgendaPast = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgendaPast == null) {
        break missingId;
      }

      id = R.id.buttonShowMap;
      Button buttonShowMap = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMap == null) {
        break missingId;
      }

      id = R.id.buttonTour;
      Button buttonTour = ViewBindings.findChildViewById(rootView, id);
      if (buttonTour == null) {
        break missingId;
      }

      id = R.id.constraintlayoutShowMap;
      ConstraintLayout constraintLayoutShowMap = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutShowMap == null) {
        break missingId;
      }

      id = R.id.constraintlayoutTour;
      ConstraintLayout constraintLayoutTour = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTour == null) {
        break missingId;
      }

      id = R.id.floatingActionButtonFavorite;
      FloatingActionButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.linearLayoutTaxonomies;
      LinearLayout taxonomiesLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxonomiesLayout == null) {
        break missingId;
      }

      id = R.id.linearlayoutAgenda;
      LinearLayout agendaLayout = ViewBindings.findChildViewById(rootView, id);
      if (agendaLayout == null) {
        break missingId;
      }

      // The generic id recyclerView is searched under rootView; if the tree holds more than one
      // view with this id, the one the lookup finds first is bound.
      id = R.id.recyclerView;
      IndexFastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewWhenNoResults;
      TextView noResultsText = ViewBindings.findChildViewById(rootView, id);
      if (noResultsText == null) {
        break missingId;
      }

      id = R.id.viewPagerAds;
      ViewPagerCustomDuration adsPager = ViewBindings.findChildViewById(rootView, id);
      if (adsPager == null) {
        break missingId;
      }

      // Built only when all twelve lookups have returned a view.
      return new SheetsBinding((ConstraintLayout) rootView, buttonAgendaFuture, buttonAgendaPast,
          buttonShowMap, buttonTour, constraintLayoutShowMap, constraintLayoutTour, favoriteButton,
          taxonomiesLayout, agendaLayout, recyclerView, noResultsText, adsPager);
    }
    // The message carries the resource name of the id from the failed step, for example the name
    // for viewPagerAds when only the pager is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
