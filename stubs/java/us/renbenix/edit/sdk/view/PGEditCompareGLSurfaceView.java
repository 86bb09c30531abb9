// Stand-in for the photo-edit engine's GL compare view: a plain ImageView showing the given photo.
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PGEditCompareGLSurfaceView extends ImageView {

    public PGEditCompareGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewPhoto(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
