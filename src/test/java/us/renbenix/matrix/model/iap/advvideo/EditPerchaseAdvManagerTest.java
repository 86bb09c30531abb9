/*
 * Tests the ad-based free use of paid filters: how many watched ads a product allows and when a
 * free period ends. Before each test the singleton field is cleared by reflection, so getInstance
 * builds a new manager on the current application.
 */
package us.renbenix.matrix.model.iap.advvideo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditPerchaseAdvManagerTest {

    @Before
    public void freshManager() {
        // The singleton keeps the context of the first test's application.
        ReflectionHelpers.setStaticField(EditPerchaseAdvManager.class, "mEditPerchaseAdvManager", null);
    }

    @Test
    public void threeWatchedAdsUseUpTheAdUnlock() {
        EditPerchaseAdvManager manager = EditPerchaseAdvManager.getInstance();
        // Three setFreeFilter calls for one product use up its ad unlocks, while another product
        // keeps its own count.
        for (int i = 0; i < 3; i++) {
            assertTrue(manager.isCanFreeByAd("filter_4_1"));
            manager.setFreeFilter("filter_4_1", 3600);
        }
        assertFalse(manager.isCanFreeByAd("filter_4_1"));
        assertTrue(manager.isCanFreeByAd("filter_5_1"));
    }

    @Test
    public void freePeriodLastsUntilItsExpiry() {
        EditPerchaseAdvManager manager = EditPerchaseAdvManager.getInstance();
        assertFalse(manager.isFreeDuration("filter_4_1"));
        manager.setFreeFilter("filter_4_1", 3600);
        assertTrue(manager.isFreeDuration("filter_4_1"));
        // A negative duration gives a period that is already over. Setting one product leaves the
        // other's period unchanged.
        manager.setFreeFilter("filter_5_1", -1);
        assertFalse(manager.isFreeDuration("filter_5_1"));
        assertTrue(manager.isFreeDuration("filter_4_1"));
    }
}
