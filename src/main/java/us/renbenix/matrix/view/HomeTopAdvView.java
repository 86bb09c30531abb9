package us.renbenix.matrix.view;

import android.content.Context;
import android.widget.FrameLayout;

import us.renbenix.matrix.R;

/**
 * The home screen's top ad banner: a banner image with a text and a start button over its bottom,
 * and an ad-choice corner that the ad adapters fill. HomeBranchAdapter and HomeMobAdapter look its
 * children up by id.
 */
public class HomeTopAdvView extends FrameLayout {

    public HomeTopAdvView(Context context) {
        super(context);
        inflate(context, R.layout.home_top_adv_view, this);
    }
}
