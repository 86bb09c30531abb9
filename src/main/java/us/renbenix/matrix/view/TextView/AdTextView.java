package us.renbenix.matrix.view.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button of the result screen's header bar that leads to the camera.
 */
public class AdTextView extends TextView {

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
