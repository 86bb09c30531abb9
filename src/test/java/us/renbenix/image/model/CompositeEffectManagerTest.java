package us.renbenix.image.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompositeEffectManagerTest {

    /**
     * A one-slot array lets the anonymous callback hand back the bitmap; the slot is null when the
     * edit code is not 0.
     */
    private final Bitmap[] result = new Bitmap[1];
    /**
     * Shared by every preview call, so each call overwrites the previous result.
     */
    private final IPGEditCallback keep = new IPGEditCallback() {
        @Override
        public void onEditFinish(int code, Object o) {
            result[0] = code == 0 ? (Bitmap) o : null;
        }
    };

    /**
     * Clears the effects first so the JSON parsed next is the only one applied; result[0] is read
     * right after preview, so the callback must have run by then.
     */
    private Bitmap preview(CompositeEffectManager manager, PGEditCoreAPI api, Bitmap src, String json) {
        manager.clearAllEffects();
        manager.parseParamJson(json, 0, 0);
        manager.preview(api, src, keep);
        return result[0];
    }

    @Test
    public void compositeEffectListAppliesItsEffectsInOrderLikeSingleOnes() {
        PGEditCoreAPI api = new PGEditCoreAPI(RuntimeEnvironment.getApplication());
        CompositeEffectManager manager = new CompositeEffectManager();
        Bitmap src = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(200, 60, 40));

        // The same two keys in the same order as the two single runs below.
        Bitmap composite = preview(manager, api, src,
                "{\"effectList\":[{\"key\":\"C360_Fd_002\"},{\"key\":\"C360_Fd_001\"}]}");
        Bitmap warm = preview(manager, api, src, "{\"single\":\"1\", \"key\":\"C360_Fd_002\"}");
        Bitmap warmThenMono = preview(manager, api, warm, "{\"single\":\"1\", \"key\":\"C360_Fd_001\"}");

        // Passing needs the composite to match the first effect applied and then the second
        // applied to its output, and each run must change the source.
        assertTrue(composite.sameAs(warmThenMono));
        assertFalse(composite.sameAs(src));
        assertFalse(warm.sameAs(src));
    }
}
