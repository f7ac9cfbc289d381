/*
 * Before ImageView draws, clips the canvas to a circle centred in the view with a radius of half
 * the shorter side, so a 100x60 view shows a circle of radius 30. The path is reused but rebuilt
 * on every draw so it follows size changes.
 */
package com.pellebex.oklife.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

// An ImageView drawn round: its content is clipped to the largest centred circle.
public class CircularImageView extends ImageView {
    private final Path clipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
