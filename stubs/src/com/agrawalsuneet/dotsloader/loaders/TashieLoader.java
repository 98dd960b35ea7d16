// Replacement for the dots loader's TashieLoader (com.agrawalsuneet.androidlibs:dotsloader, not
// served): a row of five dots in dotsColor; once loading, one dot after the other is lit.
package com.agrawalsuneet.dotsloader.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TashieLoader extends View {
    private static final int DOTS = 5;
    private static final long STEP_MS = 200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotsColor = 0xFF808080;
    private long startTime = -1;

    public TashieLoader(Context context) {
        super(context);
    }

    public TashieLoader(Context context, AttributeSet attrs) {
        // attrs goes only to View, so loader attributes set in layout XML have no effect here,
        // unlike the library's loader, which reads them.
        super(context, attrs);
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public void setDotsColor(int dotsColor) {
        this.dotsColor = dotsColor;
        invalidate();
    }

    public void startLoading() {
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4f;
        int lit = startTime < 0 ? -1 : (int) ((System.currentTimeMillis() - startTime) / STEP_MS % DOTS);
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(dotsColor);
            paint.setAlpha(i == lit ? 255 : 90);
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
        if (startTime >= 0) postInvalidateDelayed(STEP_MS);
    }
}
