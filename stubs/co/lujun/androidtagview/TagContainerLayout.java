// Stand-in for co.lujun:androidtagview (not served here): a layout that shows a row of tags.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Tags as small rounded labels, laid out in rows that wrap; the colours apply to tags added after. */
public class TagContainerLayout extends ViewGroup {
    private int tagBorderColor = 0xFF888888;
    private int tagBackgroundColor = 0xFFEEEEEE;
    private int tagTextColor = 0xFF000000;
    private final List<String> tags = new ArrayList<>();

    public TagContainerLayout(Context context) {
        super(context);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        // The AttributeSet is only passed on to ViewGroup in this stub, unlike the library, whose
        // TagContainerLayout reads its own styleable attributes (tag colours, sizes and so on)
        // from it here.
        super(context, attrs);
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public void addTag(String text) {
        int pad = dp(6);
        // Each tag is a plain TextView with no click handling in this stub, whereas the library's
        // tags are its own TagView and report clicks through an OnTagClickListener.
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(tagTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setPadding(pad, pad / 3, pad, pad / 3);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tagBackgroundColor);
        background.setStroke(dp(1), tagBorderColor);
        background.setCornerRadius(dp(4));
        view.setBackground(background);
        tags.add(text);
        addView(view);
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int gap = dp(4);
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            width = Math.max(width, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int gap = dp(4);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
