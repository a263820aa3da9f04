/*
 * Checks the duration event that LogReportManager sends when a foreground period ends. A session
 * id and start time are set, about 20 ms pass, and setEndTime must lead to a record in
 * LogCollector that carries that session id. The record is checked for the duration event code,
 * the app-start source code, a duration of at least 20, a time within 2 s of the end, and its
 * version and os fields.
 */
package com.zalmevik.ms.fly2tv.DataReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.HttpHosts;
import standin.LogCollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Usage events go to the log collector with the common fields; a foreground period ends in one
 * duration event of its session.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {

    @After
    public void tearDown() {
        HttpHosts.stop();
    }

    @Test
    public void aForegroundPeriodIsReportedAsOneSessionWithItsDuration() throws Exception {
        LogCollector.start();
        LogReportManager.setSessionId("session-1");
        LogReportManager.setStartTime();
        Thread.sleep(20);
        // Seconds since the epoch, taken just before setEndTime, so the reported time field must
        // lie within 2 of this value.
        long now = System.currentTimeMillis() / 1000;
        LogReportManager.getInstance().setEndTime();
        waitFor(() -> LogCollector.RECEIVED.stream().anyMatch(r -> "session-1".equals(r.get("sessionid"))));

        // The first record with session-1 is used, since waitFor has already seen at least one.
        Map<String, String> event = LogCollector.RECEIVED.stream()
                .filter(r -> "session-1".equals(r.get("sessionid"))).findFirst().get();
        assertEquals(DataReportCode.EventCode_DURATION, event.get("eventcode"));
        assertEquals(DataReportCode.EventCode_APP_START, event.get("srceventcode"));
        assertTrue(Long.parseLong(event.get("duration")) >= 20);
        assertTrue(Math.abs(Long.parseLong(event.get("time")) - now) <= 2);
        assertEquals("2.1", event.get("version"));
        assertEquals("Android", event.get("os"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s, and stops early once the condition holds.
        // Otherwise the final assert fails with "timed out".
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
