/*
 * ListView that limits its measured height to the screen height in dp minus 170 dp, with a floor
 * of 200 dp.
 */
package com.renrino.phoner.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

import app.util.PhoneUtils;

public class AVListView extends ListView {

    /**
     * Works in dp and converts to pixels at the end. A 1600 px tall screen at density 2.0 is 800
     * dp; minus 170 gives 630 dp, returned as dpToPx(630). When the result falls below 200 dp, and
     * always in the layout editor, 200 dp is used.
     */
    private int computeListHeight() {
        DisplayMetrics dis = getContext().getResources().getDisplayMetrics();
        int heightDp = (int) (dis.heightPixels / dis.density);
        int appBarSizeHeight = 170;
        heightDp = heightDp - appBarSizeHeight;
        if (heightDp < 200) {
            return PhoneUtils.dpToPx(200);
        } else {
            if (isInEditMode()) {
                return PhoneUtils.dpToPx(200);
            } else {
                return PhoneUtils.dpToPx(heightDp);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int listHeight = computeListHeight();
        if (listHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Only the height spec changes. AT_MOST and EXACTLY keep their mode but take the
            // smaller of the parent size and the limit; UNSPECIFIED becomes AT_MOST the limit.
            switch (mode) {
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height,
                            listHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(listHeight,
                            MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height,
                            listHeight), MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
