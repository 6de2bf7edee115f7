package com.brivimex.niceappmusic.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RequestThrottle reads the wall clock, so a mark of some age is set through its field. */
public class RequestThrottleTest {

    @Test
    public void allowsOneInterstitialPerFiftySeconds() {
        RequestThrottle.lastTime = 0;
        assertTrue("never marked", RequestThrottle.isExpired());
        RequestThrottle.markTime();
        assertFalse("just marked", RequestThrottle.isExpired());
        RequestThrottle.lastTime = System.currentTimeMillis() - 49000;
        assertFalse("49 s ago", RequestThrottle.isExpired());
        RequestThrottle.lastTime = System.currentTimeMillis() - 50000;
        assertTrue("50 s ago", RequestThrottle.isExpired());
    }
}
