/*
 * Checks which load errors ErrorReportFilter lets through for a unit. Without rules for the unit,
 * codes 20001 and 109502 pass, but 20001 is held back when its message is empty or is the Chinese
 * message below. Once the unit has rules, only the listed codes pass, and any message that
 * contains a listed text is held back.
 */
package com.lannevel.union.sdk.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportFilterTest {
    private AdxManager adxManager;

    @Before
    public void setUp() {
        adxManager = TestSupport.start();
    }

    @Test
    public void withoutRulesOnlyTheFixedCodesAreReported() {
        assertTrue(ErrorReportFilter.shouldReportError("u", 20001, "no ad"));
        // The same code 20001 is held back for this message and for an empty one.
        assertFalse(ErrorReportFilter.shouldReportError("u", 20001, "设置了底价，无广告"));
        assertFalse(ErrorReportFilter.shouldReportError("u", 20001, ""));
        // A null message does not stop code 109502.
        assertTrue(ErrorReportFilter.shouldReportError("u", 109502, null));
        assertFalse(ErrorReportFilter.shouldReportError("u", 40001, "timeout"));
    }

    @Test
    public void rulesListTheCodesAndLeaveOutTheMessages() {
        AdSetting.Data.As.Ermr rules = new AdSetting.Data.As.Ermr();
        rules.er_cd = Arrays.asList("40001");
        rules.er_ms = Arrays.asList("frequency");
        adxManager.reportErrorMsgs.put("u", rules);

        assertTrue(ErrorReportFilter.shouldReportError("u", 40001, "timeout"));
        // With rules present, 109502 is held back even though it passed when there were no rules.
        assertFalse(ErrorReportFilter.shouldReportError("u", 109502, "timeout"));
        assertFalse(ErrorReportFilter.shouldReportError("u", 40001, "frequency limit"));

        // The list is changed on the object already in the map, so the filter sees the change
        // without another put; an empty code list reports nothing.
        rules.er_cd = Collections.emptyList();
        assertFalse(ErrorReportFilter.shouldReportError("u", 40001, "timeout"));
    }
}
