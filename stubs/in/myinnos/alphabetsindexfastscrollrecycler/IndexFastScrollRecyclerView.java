// Stand-in for in.myinnos:alphabetsindexfastscrollrecycler (not served here): a RecyclerView with an index bar.
// The bar lists the sections of an adapter that is a SectionIndexer (read when the adapter is set and
// whenever its data changes); touching a letter scrolls to that section's position.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;
    private boolean barVisible = true;
    private float marginPx;
    private float cornerRadiusPx;
    private float transparentValue = 0.6f;
    private int barColor = Color.BLACK;
    private String[] sections;
    private boolean indexing;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() { updateSections(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount) { updateSections(); }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) { updateSections(); }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) { updateSections(); }
        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { updateSections(); }
    };

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        // The AttributeSet is only passed on in this stub, unlike the library, which reads its
        // index-bar XML attributes (colours, text size, margin) here.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        marginPx = 5 * density;
        cornerRadiusPx = 5 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        updateSections();
    }

    private void updateSections() {
        Adapter adapter = getAdapter();
        sections = null;
        if (adapter instanceof SectionIndexer) {
            Object[] s = ((SectionIndexer) adapter).getSections();
            if (s != null) {
                sections = new String[s.length];
                for (int i = 0; i < s.length; i++) sections[i] = String.valueOf(s[i]);
            }
        }
        invalidate();
    }

    public void setIndexBarColor(int color) { barColor = color; invalidate(); }

    /** In dp. */
    public void setIndexBarCornerRadius(int radius) { cornerRadiusPx = radius * density; invalidate(); }

    public void setIndexBarStrokeColor(int color) { strokePaint.setColor(color); invalidate(); }

    public void setIndexBarTextColor(int color) { textPaint.setColor(color); invalidate(); }

    /** In dp, between the bar and the list's edges. */
    public void setIndexbarMargin(float margin) { marginPx = margin * density; invalidate(); }

    /** Opacity of the bar's background, 0 to 1. */
    public void setIndexBarTransparentValue(float value) { transparentValue = value; invalidate(); }

    public void setIndexBarVisibility(boolean shown) { barVisible = shown; invalidate(); }

    private boolean hasBar() {
        return barVisible && sections != null && sections.length > 0;
    }

    private void layoutBar() {
        float width = 20 * density;
        barRect.set(getWidth() - marginPx - width, marginPx, getWidth() - marginPx, getHeight() - marginPx);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        if (!hasBar()) return;
        layoutBar();
        barPaint.setColor(barColor);
        barPaint.setAlpha((int) (255 * transparentValue));
        canvas.drawRoundRect(barRect, cornerRadiusPx, cornerRadiusPx, barPaint);
        canvas.drawRoundRect(barRect, cornerRadiusPx, cornerRadiusPx, strokePaint);
        float step = barRect.height() / sections.length;
        float baseline = (step - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i], barRect.centerX(), barRect.top + i * step + baseline, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && hasBar()) {
            layoutBar();
            if (barRect.contains(e.getX(), e.getY())) return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (hasBar()) {
            layoutBar();
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && barRect.contains(e.getX(), e.getY())) indexing = true;
            if (indexing) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    indexing = false;
                } else {
                    scrollToSection(e.getY());
                }
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    private void scrollToSection(float y) {
        int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
