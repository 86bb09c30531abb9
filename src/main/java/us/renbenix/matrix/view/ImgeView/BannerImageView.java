package us.renbenix.matrix.view.ImgeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the home top banner (in home_top_adv_view, where adjustViewBounds makes its height
 * follow the picture's aspect ratio at the full width).
 */
public class BannerImageView extends ImageView {

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
