/*
 * Wraps a menu row holding two buttons inside a LinearLayout root. inflate builds
 * viewholder_wall_menu_inside_outside and hands the root to bind. bind looks up both buttons by id
 * and throws a NullPointerException naming the first one absent. It exposes the root itself as
 * wallMenuContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class WallMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonInside;

  @NonNull
  public final Button buttonOutside;

  /**
   * The same object as the root, so getRoot and this field return one view.
   */
  @NonNull
  public final LinearLayout wallMenuContainer;

  private WallMenuBinding(@NonNull LinearLayout rootView, @NonNull Button buttonInside,
      @NonNull Button buttonOutside, @NonNull LinearLayout wallMenuContainer) {
    this.rootView = rootView;
    this.buttonInside = buttonInside;
    this.buttonOutside = buttonOutside;
    this.wallMenuContainer = wallMenuContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and adds the view separately, so bind gets the layout's root and not the
   * parent.
   */
  @NonNull
  public static WallMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_wall_menu_inside_outside, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the two buttons are searched for, in order. If both are missing, the error names
   * buttonInside.
   */
  @NonNull
  public static WallMenuBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Only the button lookups can break out of this block; the container step never does.
    missingId: {
      id = R.id.buttonInside;
      Button buttonInside;
      buttonInside = (Button) ViewBindings.findChildViewById(rootView, R.id.buttonInside);
      if (buttonInside == null) {
        break missingId;
      }

      id = R.id.buttonOutside;
      Button buttonOutside;
      buttonOutside = (Button) ViewBindings.findChildViewById(rootView, R.id.buttonOutside);
      if (buttonOutside == null) {
        break missingId;
      }

      // No lookup is needed: the container is the root, so a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout wallMenuContainer = (LinearLayout) rootView;

      return new WallMenuBinding((LinearLayout) rootView, buttonInside, buttonOutside,
          wallMenuContainer);
    }
    // Gives the full resource name of the missing button's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
