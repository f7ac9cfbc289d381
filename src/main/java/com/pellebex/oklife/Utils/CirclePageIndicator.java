/*
 * Draws a horizontally centred row of dots, one per adapter page of the attached ViewPager: each
 * dot is filled with pagePaint and outlined with strokePaint, and then the fill dot is painted
 * over the current page. Until setViewPager is called, or while the pager has no adapter, the page
 * count is 0 and nothing is drawn. The view registers itself as the pager's page-change listener,
 * and only onPageSelected moves the highlighted dot. Style setters change one paint and
 * invalidate, and setRadius also re-measures because the measured size depends on the radius.
 */
package com.pellebex.oklife.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

// One dot per page of a ViewPager, the current page's dot filled; follows page changes.
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius and stroke are in pixels derived from density: at density 2 the radius is 6 px
        // and the stroke 2 px.
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        // Colour 0 is fully transparent, so by default each page dot shows only its outline.
        pagePaint.setColor(0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFDDDDDD);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    // the default stroke: 1 dp
    public void setStrokeWidth() {
        setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Detaching from the previous pager stops its page changes from moving this indicator.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The pager's current item is copied in here because selections made before attaching
        // never reached onPageSelected.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null)
            return 0;
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0)
            return;
        // Dot centres are three radii apart, leaving one radius of gap: with radius 6 and 4 pages,
        // spacing is 18, the outer centres are 54 px apart, and startX = (width - 54) / 2.
        float spacing = radius * 3;
        float startX = (getWidth() - spacing * (count - 1)) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            canvas.drawCircle(cx, centerY, radius, pagePaint);
            // The outline is inset by half its width so its outer edge stays on the dot's radius;
            // a zero width skips the outline entirely.
            if (strokePaint.getStrokeWidth() > 0)
                canvas.drawCircle(cx, centerY, radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
        }
        canvas.drawCircle(startX + currentPage * spacing, centerY, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three radii of width per page plus padding and one diameter of height, each
        // plus 1 px, and resolveSize then applies the parent's constraints.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getPageCount() * radius * 3 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
