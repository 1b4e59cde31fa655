/*
 * Draws an image view with its four corners rounded off. Each draw renders the normal view into an
 * offscreen ARGB bitmap, then paints four corner patches onto it with a destination-out paint that
 * erases what lies beneath them. The result is then copied to the real canvas. cornerWidth and
 * cornerHeight act as the horizontal and vertical radii of each quarter-ellipse.
 */
package com.dravovex.offlinegame.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dravovex.offlinegame.R;

public class RoundAngleImageView extends AppCompatImageView {
    /**
     * Without an attribute set these defaults are scaled by density, so 20 at density 3 becomes 60
     * px; with one, an absent attribute leaves them as raw pixels.
     */
    public int cornerWidth = 20;
    public int cornerHeight = 20;

    public Paint cornerPaint;
    public Paint bitmapPaint;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            // Attribute index 1 feeds the width and index 0 the height, following the styleable's
            // index order.
            this.cornerWidth = typedArray.getDimensionPixelSize(1, this.cornerWidth);
            this.cornerHeight = typedArray.getDimensionPixelSize(0, this.cornerHeight);
            typedArray.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            this.cornerWidth = (int) (this.cornerWidth * density);
            this.cornerHeight = (int) (this.cornerHeight * density);
        }
        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(Color.WHITE);
        this.cornerPaint.setAntiAlias(true);
        // Destination-out keeps the destination only where the source is transparent; white just
        // supplies full alpha, so the colour itself never shows.
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bitmapPaint = new Paint();
        // A null transfer mode means plain source-over compositing for the final copy.
        this.bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A fresh bitmap is allocated on every draw and recycled once copied, so nothing carries
        // over between frames.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Rendering into the offscreen canvas means the erasing touches only this view's pixels,
        // not whatever is already on the real canvas behind it.
        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
        bitmap.recycle();
    }

    public final void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0.0f, getHeight() - this.cornerHeight);
        path.lineTo(0.0f, getHeight());
        path.lineTo(this.cornerWidth, getHeight());
        // arcTo adds a line to the arc's start (cornerWidth, height), which is already the current
        // point. It then sweeps from the oval's bottom at 90° to its left at 180°, ending where
        // the path began, so the closed shape is the area between corner and curve.
        path.arcTo(new RectF(0.0f, getHeight() - (this.cornerHeight * 2), this.cornerWidth * 2, getHeight()), 90.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }

    public final void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - this.cornerWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - this.cornerHeight);
        // The arc starts at the oval's right point (width, height - cornerHeight), reached by the
        // previous line, and sweeps to its bottom point (width - cornerWidth, height).
        path.arcTo(new RectF(getWidth() - (this.cornerWidth * 2), getHeight() - (this.cornerHeight * 2), getWidth(), getHeight()), 0.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }

    public final void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0.0f, this.cornerHeight);
        path.lineTo(0.0f, 0.0f);
        path.lineTo(this.cornerWidth, 0.0f);
        // Starting at the oval's top (-90°) and sweeping -90° ends at its left point (0,
        // cornerHeight).
        path.arcTo(new RectF(0.0f, 0.0f, this.cornerWidth * 2, this.cornerHeight * 2), -90.0f, -90.0f);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }

    public final void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), this.cornerHeight);
        path.lineTo(getWidth(), 0.0f);
        path.lineTo(getWidth() - this.cornerWidth, 0.0f);
        // The arc runs from the oval's top point (width - cornerWidth, 0) through +90° to its
        // right point (width, cornerHeight).
        path.arcTo(new RectF(getWidth() - (this.cornerWidth * 2), 0.0f, getWidth(), 0.0f + (this.cornerHeight * 2)), -90.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }
}
