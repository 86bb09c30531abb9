/*
 * The two setters store the dot count and the selected index and request a redraw. onDraw sizes
 * the dots from the view's height and spaces them evenly around the horizontal centre.
 */
package us.renbenix.matrix.view.MyViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per banner item, centred in the view; the current item's dot is opaque, the
 * others are faint.
 */
public class BannerIndicator extends View {

    private int mCount;
    private int mCurrent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        mCount = count;
        invalidate();
    }

    public void setCurrentItem(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // Example: a height of 40 gives radius 10 and gap 30. With width 200 and 3 dots, start is
        // (200 - 60) / 2 = 70, so the dot centres sit at 70, 100 and 130.
        float start = (getWidth() - gap * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            // If mCurrent is outside 0..mCount-1, every dot is drawn faint.
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, mPaint);
        }
    }
}
