package com.tormevex.ytool.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatUtilTest {

    @Test
    public void centsAndCountersFollowTheirRules() {
        assertEquals("10.5", NumberFormatUtil.formatCents(1050));
        assertEquals("10", NumberFormatUtil.formatCents(1000));
        assertEquals(123, NumberFormatUtil.parseCents("1.239"));
        assertEquals(1, NumberFormatUtil.increment("x"));
        assertEquals(1, NumberFormatUtil.decrement("1"));
        assertEquals(4, NumberFormatUtil.decrement("5"));
    }
}
