/*
 * Each draw rebuilds a rounded-rectangle clip from the view's current width and height, then draws
 * the normal ImageView content inside it, so the corners follow any resize.
 */
package us.renbenix.matrix.view.ImgeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn inside rounded corners; the purchase dialog shows its
 * exposure picture in it.
 */
public class SelectRoundImageView extends ImageView {
    private static final float CORNER_RADIUS_DP = 6f;

    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public SelectRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converted from dp to pixels on every draw; at density 3.0 the 6 dp radius becomes 18 px.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip limited to this view's own drawing.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
