// Stand-in for org.sufficientlysecure:html-textview (not served here): a TextView for HTML text.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

public class HtmlTextView extends AppCompatTextView {
    @Nullable
    private OnClickATag onClickATag;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(@NonNull String html) {
        setHtml(html, null);
    }

    /** Shows html; its images come from imageGetter, its links go to the a-tag listener (else open as usual). */
    public void setHtml(@NonNull String html, @Nullable Html.ImageGetter imageGetter) {
        // No tag handler is passed, so tags that Android's own parser does not handle are dropped;
        // the library passes its own tag handler here, which covers more tags.
        Spanned spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            String spannedText = text.subSequence(start, end).toString();
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (onClickATag == null || !onClickATag.onClick(widget, spannedText, link.getURL())) {
                        link.onClick(widget);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnClickATagListener(@Nullable OnClickATag onClickATag) {
        this.onClickATag = onClickATag;
    }
}
