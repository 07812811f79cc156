/*
 * Wraps a wall message row, giving typed access to its action button, image, date and title text,
 * and a nested TranslationBodyBinding for the body area. inflate builds viewholder_wall_message
 * and passes its root to bind. bind resolves the five children in order and creates the immutable
 * binding only when all exist. The first absent id is reported through a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.papyrus.R;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, through the private constructor, with every field non-null.
 */
@SuppressWarnings("unused")
public final class WallMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonMessageAction;

  /**
   * A nested binding over the body area, built by TranslationBodyBinding.bind from the view with
   * this id.
   */
  @NonNull
  public final TranslationBodyBinding commonTranslationBody;

  /**
   * Found and cast directly to SimpleDraweeView. A view of another type under this id throws
   * ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView simpleDraweeViewMessage;

  @NonNull
  public final TextView textViewMessageDateCreated;

  @NonNull
  public final TextView textViewMessageTitle;

  private WallMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonMessageAction, @NonNull TranslationBodyBinding commonTranslationBody,
      @NonNull SimpleDraweeView simpleDraweeViewMessage,
      @NonNull TextView textViewMessageDateCreated, @NonNull TextView textViewMessageTitle) {
    this.rootView = rootView;
    this.buttonMessageAction = buttonMessageAction;
    this.commonTranslationBody = commonTranslationBody;
    this.simpleDraweeViewMessage = simpleDraweeViewMessage;
    this.textViewMessageDateCreated = textViewMessageDateCreated;
    this.textViewMessageTitle = textViewMessageTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * LayoutInflater.inflate with true would return the parent, so the layout is inflated detached
   * and attached by hand, keeping the inflated root for bind.
   */
  @NonNull
  public static WallMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_wall_message, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches in declaration order and halts at the first gap. With both buttonMessageAction and
   * textViewMessageTitle absent, only the button is named.
   */
  @NonNull
  public static WallMessageBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // A break leaves this block, skips the return, and continues at the error lines.
    missingId: {
      id = R.id.buttonMessageAction;
      Button buttonMessageAction;
      buttonMessageAction = (Button) ViewBindings.findChildViewById(rootView,
          R.id.buttonMessageAction);
      if (buttonMessageAction == null) {
        break missingId;
      }

      id = R.id.commonTranslationBody;
      View commonTranslationBody;
      // Kept as a plain View for the nested bind, not cast.
      commonTranslationBody = ViewBindings.findChildViewById(rootView, R.id.commonTranslationBody);
      if (commonTranslationBody == null) {
        break missingId;
      }
      TranslationBodyBinding _commonTranslationBody;
      // Runs before the image and text lookups, so an exception here escapes before those children
      // are checked.
      _commonTranslationBody = TranslationBodyBinding.bind(commonTranslationBody);

      id = R.id.simpleDraweeViewMessage;
      SimpleDraweeView simpleDraweeViewMessage;
      simpleDraweeViewMessage = (SimpleDraweeView) ViewBindings.findChildViewById(rootView,
          R.id.simpleDraweeViewMessage);
      if (simpleDraweeViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewMessageDateCreated;
      TextView textViewMessageDateCreated;
      textViewMessageDateCreated = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewMessageDateCreated);
      if (textViewMessageDateCreated == null) {
        break missingId;
      }

      id = R.id.textViewMessageTitle;
      TextView textViewMessageTitle;
      textViewMessageTitle = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.textViewMessageTitle);
      if (textViewMessageTitle == null) {
        break missingId;
      }

      // The root becomes a ConstraintLayout only here, after all lookups succeeded.
      return new WallMessageBinding((ConstraintLayout) rootView, buttonMessageAction,
          _commonTranslationBody, simpleDraweeViewMessage, textViewMessageDateCreated,
          textViewMessageTitle);
    }
    // Converts the failing id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
