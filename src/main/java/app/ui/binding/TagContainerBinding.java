/*
 * Binds an existing view whose root is an InterceptFrameLayoutTag wrapping a TagContainerLayout.
 * There is no inflate or getRoot; the caller passes a view it created, and bind casts the root and
 * finds the tag container by id, throwing if it is absent.
 */
package app.ui.binding;

import android.view.View;

import co.lujun.androidtagview.TagContainerLayout;

import com.mirivia.app720.common.util.InterceptFrameLayoutTag;
import com.mirivia.papyrus.R;

import androidx.viewbinding.ViewBindings;

public final class TagContainerBinding {
  private final InterceptFrameLayoutTag rootView;

  /**
   * The same object as rootView, exposed under a field name.
   */
  public final InterceptFrameLayoutTag tag;

  public final TagContainerLayout tagContainerLayout;

  private TagContainerBinding(InterceptFrameLayoutTag rootView,
      InterceptFrameLayoutTag tag, TagContainerLayout tagContainerLayout) {
    this.rootView = rootView;
    this.tag = tag;
    this.tagContainerLayout = tagContainerLayout;
  }

  /**
   * The root must be an InterceptFrameLayoutTag and must contain the tagContainerLayout id.
   */
  public static TagContainerBinding bind(View rootView) {
    int id;
    // A missing view breaks out with its id left in place for the error below.
    missingId: {
      // The cast runs before the lookup, so a root of the wrong type fails with ClassCastException
      // before any missing-view check.
      InterceptFrameLayoutTag tag = (InterceptFrameLayoutTag) rootView;

      // This is the only lookup, so any missing-view error names tagContainerLayout.
      id = R.id.tagContainerLayout;
      TagContainerLayout tagContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagContainerLayout == null) {
        break missingId;
      }

      return new TagContainerBinding((InterceptFrameLayoutTag) rootView, tag, tagContainerLayout);
    }
    // Reached only when the tag container is missing; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
