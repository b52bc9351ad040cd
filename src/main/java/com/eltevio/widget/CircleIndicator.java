/*
 * Draws a centered row of dots sized by the pager adapter's count, filled at the current item and
 * outlined elsewhere; it draws nothing until a pager with an adapter has been set.
 */
package com.eltevio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 引导页指示器：每页一个圆点，当前页的圆点为实心。
 * ViewPager 唯一的页面监听已由 Activity 占用，这里在 ViewPager 滚动时重绘，绘制时读取当前页。
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        // The 2 dp stroke width is converted to pixels by screen density; it applies only to the
        // outlined dots.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                invalidate();
            }
        });
        // Draws once right away against the new pager.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // Centers the row. Example: at density 2 the radius is 8 px and the gap 32 px, so four
        // pages on a 400 px wide view start at (400 - 96) / 2 = 152, giving centers at 152, 184,
        // 216 and 248.
        float x = (getWidth() - gap * (count - 1)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mViewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + gap * i, y, radius, mPaint);
        }
    }
}
