/*
 * Binds a layout whose root is a single TextView. No child lookup takes place, and that one view
 * is exposed both as the root and as title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirivia.papyrus.R;

@SuppressWarnings("unused")
public final class WallMessageTitleBinding {
  /**
   * The same object as title, since bind stores the one root view in both fields.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private WallMessageTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and attaches by hand, so bind receives the TextView root rather than the
   * parent.
   */
  @NonNull
  public static WallMessageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_wall_message_title, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallMessageTitleBinding bind(@NonNull View rootView) {
    // A null cast would succeed in Java, so this check is what stops a null root from being
    // stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TextView throws ClassCastException here.
    TextView title = (TextView) rootView;

    return new WallMessageTitleBinding((TextView) rootView, title);
  }
}
