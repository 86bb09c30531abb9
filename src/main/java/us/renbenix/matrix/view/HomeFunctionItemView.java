/*
 * Compound view that inflates an icon-and-label layout into itself and exposes setters for both.
 * Every constructor funnels into init, so the children are found however the view is created. Both
 * text setters also apply fake bold to the label.
 */
package us.renbenix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.renbenix.common.imageloader.widget.ImageLoaderView;
import us.renbenix.matrix.R;

public class HomeFunctionItemView extends LinearLayout {
    private ImageLoaderView mIcon;
    private TextView mText;

    public HomeFunctionItemView(Context context) {
        super(context);
        init();
    }

    public HomeFunctionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeFunctionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Passing this as root attaches the children directly, so the findViewById calls below
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.home_function_view_item, this);
        mIcon =  (ImageLoaderView)findViewById(R.id.icon);
        mText =  (TextView)findViewById(R.id.text);
    }

    public void setIconResource(int id) {
        mIcon.setImageResource(id);
    }

    public void setText(String str) {
        mText.setText(str);
        // Bold is reapplied on each call, so a text set either way is bold.
        mText.getPaint().setFakeBoldText(true);
    }

    public void setText(int resId) {
        mText.setText(resId);
        mText.getPaint().setFakeBoldText(true);
    }


    /**
     * Returns the icon typed as ImageView, so callers can load images into it directly.
     */
    public ImageView getImageView() {
        return mIcon;
    }
}
