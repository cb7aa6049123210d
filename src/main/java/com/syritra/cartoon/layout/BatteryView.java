/*
 * Draws a small white battery icon at the view's top-left corner. It draws an outlined body 18 by
 * 8 dp, a square terminal on its right edge, and a filled bar whose length follows the "battery"
 * value in the app preferences, which is 50 when unset. Each onDraw reads the value again, so the
 * bar changes only when the view is redrawn.
 */
package com.syritra.cartoon.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.utils.ConvertUtils;
import com.telrenex.xlib.util.BaseApp;

public class BatteryView extends View {

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static void drawBattery(Canvas canvas) {
        Paint paint = new Paint();
        int left = 0;
        int top = 0;
        int width = ConvertUtils.dp2px(18);
        int height = ConvertUtils.dp2px(8);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);

        canvas.drawRect(left, top, left + width, top + height, paint);

        int headWidth = 4;
        // The terminal is 4 px wide and spans 4 px above and below the body's vertical middle, so
        // it stays centred whatever height dp2px returns.
        canvas.drawRect(left + width, top + height / 2 - headWidth, left + width + headWidth, top + height / 2 + headWidth, paint);

        paint.setStyle(Paint.Style.FILL);
        int padding = 3;
        int fillMaxWidth = width - padding * 2;
        int battery = BaseApp.preferences.getInt("battery", 50);
        // At a density where 18 dp is 36 px, fillMaxWidth is 30, so a stored 50 gives a 15 px bar
        // and 100 fills all 30.
        int boxWidth = (int) ((float) battery * fillMaxWidth / 100f);
        // The bottom edge works out to top + height - padding, which leaves a 3 px gap between the
        // bar and the outline.
        canvas.drawRect(left + padding, top + padding, left + padding + boxWidth, top + height - padding * 2 + padding, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBattery(canvas);
    }
}
