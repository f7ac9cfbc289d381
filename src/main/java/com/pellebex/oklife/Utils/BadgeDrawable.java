/*
 * Draws a filled red circle with centred bold white count text in the top-right corner of whatever
 * bounds the host gives it. setCount stores the text, decides once whether anything should appear
 * and requests a redraw. draw rereads the bounds on every call, so the badge follows resizing
 * without extra calls.
 */
package com.pellebex.oklife.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.pellebex.oklife.R;

// Cart count badge: the count in a small red circle at the top right of the icon ("0" or "" draws nothing).
public class BadgeDrawable extends Drawable {
    private final Paint badgePaint;
    private final Paint textPaint;
    private final Rect textRect = new Rect();
    private String count = "";
    private boolean willDraw = false;

    public BadgeDrawable(Context context) {
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.RED);
        badgePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.badge_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(String count) {
        this.count = count;
        // Only the exact strings "" and "0" hide the badge: " 0" or "00" still draw, and a null
        // count throws here.
        willDraw = !count.equals("") && !count.equals("0");
        invalidateSelf();
    }

    public String getCount() {
        return count;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw)
            return;
        Rect bounds = getBounds();
        // The radius is a quarter of the longer side, so the circle spans half of it: 48x48 bounds
        // give radius 12 and centre (right - 12, top + 12).
        float radius = Math.max(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);

        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // drawText's y is the baseline, so adding half the measured text height leaves the glyphs
        // roughly centred on centerY.
        canvas.drawText(count, centerX, centerY + textRect.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
