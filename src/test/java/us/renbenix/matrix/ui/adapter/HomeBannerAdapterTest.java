/*
 * Checks how the banner adapter maps an endless virtual position onto its list of three items.
 * getCount reports Integer.MAX_VALUE so the pager can scroll without end, and calIndex folds any
 * position back; every expected value equals the position modulo 3, e.g. 30004 = 3 × 10001 + 1
 * gives 1 and 29999 gives 2.
 */
package us.renbenix.matrix.ui.adapter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.advconfigdata.database.AdvItem;

@RunWith(RobolectricTestRunner.class)
public class HomeBannerAdapterTest {

    @Test
    public void virtualPositionsFoldBackOntoTheList() {
        HomeBannerAdapter adapter = new HomeBannerAdapter(null, Arrays.asList(new AdvItem(), new AdvItem(), new AdvItem()));
        assertEquals(0, adapter.calIndex(30000));
        assertEquals(1, adapter.calIndex(30004));
        assertEquals(2, adapter.calIndex(5));
        assertEquals(2, adapter.calIndex(29999));
        assertEquals(1, adapter.calIndex(1));
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
    }
}
