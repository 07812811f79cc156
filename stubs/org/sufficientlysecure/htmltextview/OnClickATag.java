// Stand-in for org.sufficientlysecure:html-textview (not served here): a tap on a link of an HtmlTextView.
package org.sufficientlysecure.htmltextview;

import android.view.View;

import androidx.annotation.Nullable;

public interface OnClickATag {
    /** True when the tap was handled; otherwise the link opens as usual. */
    boolean onClick(View widget, String spannedText, @Nullable String href);
}
