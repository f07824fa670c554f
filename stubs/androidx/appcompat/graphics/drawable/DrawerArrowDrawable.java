/*
 * Stand-in for AndroidX AppCompat's androidx.appcompat.graphics.drawable.DrawerArrowDrawable: the
 * "hamburger" icon, three bars in its colour (no arrow animation).
 */
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public DrawerArrowDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // Always starts black here. The library takes the colour, like the fixed 18, 2 and 3 dp
        // bar sizes below, from the theme's drawer-arrow style.
        paint.setColor(Color.BLACK);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float length = 18 * density;
        float thickness = 2 * density;
        float gap = 3 * density;
        float left = bounds.exactCenterX() - length / 2;
        float top = bounds.exactCenterY() - thickness * 1.5f - gap;
        for (int bar = 0; bar < 3; bar++) {
            float y = top + bar * (thickness + gap);
            canvas.drawRect(left, y, left + length, y + thickness, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(24 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(24 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
