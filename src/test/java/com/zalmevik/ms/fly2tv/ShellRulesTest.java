/*
 * Checks two rules of the app's shared state. updateDeviceListOrder moves every list entry that
 * matches the current device to the front, keeping the order within both groups. CrashHandler,
 * once initialised, stores the crash through PersistenceHelper for the next start and passes it on
 * to the default handler that was in place before init. tearDown clears the static device list and
 * the current device.
 */
package com.zalmevik.ms.fly2tv;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.widget.CrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the app's shared state: the device list order and the crash kept for the next start's report.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    @After
    public void tearDown() {
        Fly2tvApplication.setCurrentDevice(null);
        Fly2tvApplication.setDeviceList(null);
    }

    @Test
    public void everyEntryOfTheCurrentDeviceMovesToTheFront() {
        // This is a separate object with the same name and IP as two list entries, and it is never
        // placed in the list itself. The move to the front therefore has to match on these fields,
        // not on identity.
        HisenseDevice tv = device("Living room", "192.168.1.5");
        ArrayList<HisenseDevice> list = new ArrayList<HisenseDevice>(Arrays.asList(device("Bedroom", "192.168.1.6"),
                device("Living room", "192.168.1.5"), device("Living room", "192.168.1.5"), device("Kitchen", "192.168.1.7")));
        Fly2tvApplication.setDeviceList(list);
        Fly2tvApplication.setCurrentDevice(tv);
        Fly2tvApplication.updateDeviceListOrder();
        ArrayList<HisenseDevice> ordered = Fly2tvApplication.getDeviceList();
        // Trace: [Bedroom, Living room, Living room, Kitchen] becomes [Living room (1), Living
        // room (2), Bedroom (0), Kitchen (3)]. assertSame checks that these are the very same
        // objects.
        assertSame(list.get(1), ordered.get(0));
        assertSame(list.get(2), ordered.get(1));
        assertSame(list.get(0), ordered.get(2));
        assertSame(list.get(3), ordered.get(3));
    }

    @Test
    public void aCrashIsKeptForTheNextStartAndHandedOn() {
        AtomicReference<Throwable> handedOn = new AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            CrashHandler.getInstance().init(Fly2tvApplication.getAppContext());
            IllegalStateException crash = new IllegalStateException("boom");
            // uncaughtException is called directly instead of throwing, so the test thread keeps
            // running to the assertions.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get());
            assertTrue(PersistenceHelper.getCrashNeedReport());
            HashMap<String, String> info = PersistenceHelper.getCrashInfo();
            assertEquals(IllegalStateException.class.getName(), info.get("exceptionType"));
            assertTrue(info.get("exceptionLog").contains("boom"));
            assertTrue(Long.parseLong(info.get("exceptionTime")) > 0);
        } finally {
            // The default handler is process-wide, so the original is restored even when an
            // assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static HisenseDevice device(String name, String ip) {
        HisenseDevice d = new HisenseDevice();
        d.setName(name);
        d.setIp(ip);
        return d;
    }
}
