/*
 * Checks how DropCountManager counts ad drops per unit id and, as they build up, moves the unit id
 * it hands out from the unit itself through the replacement list and then to the last-resort id.
 * setUp gives unit u0 the list A, B, the last resort S and a dpCnt of 2, and turns the drop switch
 * on. The tests read and write the manager's static count and unit maps directly, and also check
 * that saving and loading bring them back.
 */
package com.lannevel.union.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DropCountManagerTest {
    private AdxManager adxManager;

    @Before
    public void setUp() {
        adxManager = TestSupport.start();
        AdSetting.Data.As.DropReplaceID replace = new AdSetting.Data.As.DropReplaceID();
        replace.sil = Arrays.asList("A", "B");
        replace.si = "S";
        replace.dpCnt = 2;
        // The rule is stored under u0 only; A, B and S have no rules of their own, yet drops
        // reported on them still move u0 along.
        adxManager.dropReplaceIds.put("u0", replace);
        // The switch must be on for drops to be counted, which is why switchOffChangesNothing
        // turns it off first.
        adxManager.dropSwitch = true;
    }

    @Test
    public void switchOffChangesNothing() {
        adxManager.dropSwitch = false;
        // With the switch off, two drops leave the count map empty and u0 still resolves to
        // itself.
        DropCountManager.handleDropCount("u0");
        DropCountManager.handleDropCount("u0");

        assertTrue(DropCountManager.dropCountMap.isEmpty());
        assertEquals("u0", DropCountManager.getDropRealUnitId("u0"));
    }

    @Test
    public void dropsReachingTheThresholdMoveAlongSilThenToSi() {
        assertEquals("u0", DropCountManager.getDropRealUnitId("u0"));
        // After a single drop on u0, the expected unit is the first list entry, A.
        DropCountManager.handleDropCount("u0");
        assertEquals("A", DropCountManager.getDropRealUnitId("u0"));

        // The drop is reported on the unit now handed out, A, not on u0, and it still advances
        // u0's mapping to B; a drop on B then uses up the list and falls to S.
        DropCountManager.handleDropCount("A");
        assertEquals("B", DropCountManager.getDropRealUnitId("u0"));

        DropCountManager.handleDropCount("B");
        assertEquals("S", DropCountManager.getDropRealUnitId("u0"));
    }

    @Test
    public void savedCountsAndUnitsLoadBack() {
        DropCountManager.dropCountMap.put("u0", 3);
        DropCountManager.dropRealUnitMap.put("u0", "A");

        // Saving empties both maps in memory, so the asserts after loadDropCounts show the values
        // came back through the save rather than staying in memory.
        DropCountManager.saveContinueDropCount();
        assertTrue(DropCountManager.dropCountMap.isEmpty());
        assertTrue(DropCountManager.dropRealUnitMap.isEmpty());

        DropCountManager.loadDropCounts();
        assertEquals(Integer.valueOf(3), DropCountManager.dropCountMap.get("u0"));
        assertEquals("A", DropCountManager.dropRealUnitMap.get("u0"));
    }

    @Test
    public void savedCountsStillReachTheThresholdUnlessReset() {
        DropCountManager.dropCountMap.put("u0", 1);
        DropCountManager.saveContinueDropCount();
        DropCountManager.resetDropCount("u0");
        assertEquals("u0", DropCountManager.getDropRealUnitId("u0"));

        DropCountManager.handleDropCount("u0");
        DropCountManager.saveContinueDropCount();
        assertEquals("A", DropCountManager.getDropRealUnitId("u0"));
    }

    @Test
    public void anEmptySilMovesStraightToSi() {
        AdSetting.Data.As.DropReplaceID replace = new AdSetting.Data.As.DropReplaceID();
        // With an empty list there is nothing to step through, so the first drop on u1 goes
        // straight to the last resort S.
        replace.sil = new ArrayList<>();
        replace.si = "S";
        replace.dpCnt = 2;
        adxManager.dropReplaceIds.put("u1", replace);

        DropCountManager.handleDropCount("u1");
        assertEquals("S", DropCountManager.getDropRealUnitId("u1"));
    }

    @Test
    public void resetZeroesOnlyAKnownUnitAndEmptyIdsAreIgnored() {
        DropCountManager.dropCountMap.put("u0", 3);
        DropCountManager.resetDropCount("u0");
        // u1 was never counted, so reset must not create an entry for it, and the empty id on the
        // next line must be ignored rather than counted.
        DropCountManager.resetDropCount("u1");
        DropCountManager.handleDropCount("");

        assertEquals(Integer.valueOf(0), DropCountManager.dropCountMap.get("u0"));
        assertFalse(DropCountManager.dropCountMap.containsKey("u1"));
        assertFalse(DropCountManager.dropCountMap.containsKey(""));
    }
}
