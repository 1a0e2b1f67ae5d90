/*
 * Pinch-zooms a page image: each touch event goes to a ScaleGestureDetector whose callback updates
 * the shared scale and pinch focus and calls invalidate(), and onDraw then scales the canvas about
 * that focus before ImageView draws the image.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its image with a two-finger pinch, never below the fitted size.
 */
public class TouchImageView extends ImageView {

    float scale = 1f;
    float focusX;
    float focusY;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Zoom accumulates and never drops below 1, the fitted size: 1 × 1.6 gives
                        // 1.6, then a squeeze by 0.25 gives 0.4, which clamps to 1.
                        scale = Math.max(1f, scale * detector.getScaleFactor());
                        focusX = detector.getFocusX();
                        focusY = detector.getFocusY();
                        invalidate();
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // keep the pager from taking a pinch as a page swipe
        if (event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // super.onTouchEvent is never called, so the view consumes every touch itself, one-finger
        // touches included.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the zoom from carrying into later drawing on this canvas.
        canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restore();
    }
}
