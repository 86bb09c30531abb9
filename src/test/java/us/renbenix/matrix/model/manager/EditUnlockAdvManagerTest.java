/*
 * Checks how bindFilterAndAdv ties the paid filter position to the incentive ads stored under
 * unlockAdvData, and what it does when that list is missing. The IapCenter singleton is cleared
 * before each test, so no purchase makes a filter free.
 */
package us.renbenix.matrix.model.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.matrix.model.iap.IapCenter;
import us.renbenix.matrix.model.iap.IapProductManager;
import us.renbenix.matrix.model.utils.storage.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class EditUnlockAdvManagerTest {

    @Before
    public void noPurchases() {
        IapCenter.instance = null;
    }

    @Test
    public void paidPositionIsBoundToTheFirstIncentiveAd() {
        // With two ads in the list, only the first is bound to position 4.
        SPUtils.put(RuntimeEnvironment.getApplication(), "unlockAdvData",
                "[{\"id\":\"1\",\"pkgName\":\"com.example.first\"},{\"id\":\"2\",\"pkgName\":\"com.example.second\"}]");
        EditUnlockAdvManager manager = EditUnlockAdvManager.getInstance();
        manager.bindFilterAndAdv();

        assertEquals("com.example.first", manager.getAdvDataByProductId("4").getPkgName());
        // Position 4 is paid and 3 is free. Position 5 has no bound ad here and doesn't count as
        // free either.
        assertFalse(IapProductManager.isFree(4));
        assertTrue(IapProductManager.isFree(3));
        assertFalse(manager.isFilterFree("5"));
    }

    @Test
    public void withoutIncentiveAdsTheBindingIsClearedAndCountsAsFree() {
        // An old binding exists but there is no unlockAdvData. bindFilterAndAdv drops the binding,
        // and with no ad left to unlock it, position 4 counts as free.
        SPUtils.put(RuntimeEnvironment.getApplication(), "bindpackage", "{\"4\":\"com.example.first\"}");
        EditUnlockAdvManager manager = EditUnlockAdvManager.getInstance();
        manager.bindFilterAndAdv();

        assertNull(manager.getAdvDataByProductId("4"));
        assertTrue(manager.isFilterFree("4"));
    }
}
