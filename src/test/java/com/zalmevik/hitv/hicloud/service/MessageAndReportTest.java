/*
 * Sends one event through ExceptionReport and checks that LogCollector receives it. The record
 * must keep its event code and carry, as deviceId, the device id the report was created with. The
 * report arrives asynchronously, so the test polls before asserting. tearDown calls HttpHosts.stop
 * to shut the collector.
 */
package com.zalmevik.hitv.hicloud.service;

import static org.junit.Assert.assertEquals;

import com.zalmevik.hitv.hicloud.util.ExceptionReport;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpHosts;
import standin.LogCollector;

/** The event report of the SDK against the log collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndReportTest {

    @After
    public void tearDown() {
        HttpHosts.stop();
    }

    @Test
    public void eventReachesTheCollector() throws Exception {
        LogCollector.start();
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("eventcode", "200000");
        ExceptionReport.getExceptionReport(RuntimeEnvironment.getApplication(), "app1", "dev-1").reportInfo(event);
        // Polls up to 100 times at 50 ms, about 5 s in all, and leaves as soon as the first record
        // arrives. If nothing arrives, get(0) below fails with IndexOutOfBoundsException.
        for (int i = 0; i < 100 && LogCollector.RECEIVED.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("200000", LogCollector.RECEIVED.get(0).get("eventcode"));
        assertEquals("dev-1", LogCollector.RECEIVED.get(0).get("deviceId"));
    }
}
