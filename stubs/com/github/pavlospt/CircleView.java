/*
 * Stand-in for the CircleView library view (com.github.pavlospt), which no registry serves: only the
 * member that the app calls. Draws its title text in the middle of a filled circle.
 */
package com.github.pavlospt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour and size are fixed here and attrs reach only View, while the library reads its
        // title, colours and sizes from them.
        circlePaint.setColor(Color.parseColor("#3F51B5"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(48 * getResources().getDisplayMetrics().density);
    }

    public void setTitleText(String title) {
        titleText = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), circlePaint);
        canvas.drawText(titleText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
