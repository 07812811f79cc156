/*
 * Binds an existing view that is itself a SimpleDraweeView. There is no inflate or getRoot, so the
 * caller supplies a view created elsewhere and reads draweeView.
 */
package app.ui.binding;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public final class DraweeViewBinding {
  private final SimpleDraweeView rootView;

  public final SimpleDraweeView draweeView;

  private DraweeViewBinding(SimpleDraweeView rootView,
      SimpleDraweeView draweeView) {
    this.rootView = rootView;
    this.draweeView = draweeView;
  }

  public static DraweeViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // draweeView and rootView end up as the same object, the root itself.
    SimpleDraweeView draweeView = (SimpleDraweeView) rootView;

    return new DraweeViewBinding((SimpleDraweeView) rootView, draweeView);
  }
}
