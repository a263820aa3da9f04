/*
 * Tests the self-upgrade against an UpdateServer that serves a folder holding update.xml and an
 * APK. serve() writes both files and gives the download room on external storage. upgrade() calls
 * SelfUpgrader.upgrade with a handler that logs event codes, then runs SelfUpgradeService from the
 * intent Robolectric recorded. Tests drive the offer, the confirmation message, the check and the
 * installer intent. They poll with waitFor, which also advances the main looper.
 */
package com.zalmevik.upgrade;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zalmevik.upgrade.ui.SelfUpgradeActivity;
import com.zalmevik.upgrade.util.IgnoreList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.HttpHosts;
import standin.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The self-upgrade against the update-server stand-in: a newer optional version is offered, downloaded,
 * checked and handed to the installer; an ignored version is not offered again; a download that does not
 * match the strategy is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpgradeTest {
    /**
     * The byte length of this content is written into update.xml as the size, and its MD5 is what
     * the matching test serves.
     */
    private static final byte[] APK = "PK-fly2tv-2.0".getBytes(StandardCharsets.UTF_8);
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The handler methods each log their own code (1, 2, 6, 7). The list is never cleared, so
     * codes stay in it across upgrade() calls within one test.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    private Application app;
    /**
     * Kept so that a later upgrade() or tearDown can destroy the service the last run created.
     */
    private ServiceController<SelfUpgradeService> service;

    @After
    public void tearDown() {
        HttpHosts.stop();
        if (service != null) {
            service.destroy();
        }
    }

    private void serve(String md5) throws Exception {
        Path dir = tmp.getRoot().toPath();
        // Version code 2 and rule r1 are the values that IgnoreList.record is checked against in
        // the ignore test.
        Files.write(dir.resolve("update.xml"), ("<update><versioncode>2</versioncode><versionname>2.0</versionname>"
                + "<url>http://updates.example/down/app/Fly2TV.apk</url><updateLog>Faster remote</updateLog>"
                + "<size>" + APK.length + "</size><updateFlag>1</updateFlag><ruleId>r1</ruleId><md5>" + md5
                + "</md5></update>").getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("Fly2TV.apk"), APK);
        UpdateServer.start(dir);
        app = RuntimeEnvironment.getApplication();
        // Storage is reported mounted with 1000 free blocks, so the download has somewhere to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    /** Starts an upgrade as the app does and runs the service the way Android would. */
    private void upgrade() throws Exception {
        if (service != null) {
            // the run before stopped itself: Android destroys the service
            service.destroy();
        }
        // Only the four handler methods the tests check are overridden; codes 1 and 2 tell whether
        // the strategy loaded, 6 and 7 whether the APK check passed.
        SelfUpgrader.upgrade(app, "token-1", 0, 0, R.string.app_name, "", new UpgradeEventHandler() {
            @Override
            protected void handleLoadStrategySuccess(int targetVersion, int updateFlag) {
                events.add(1);
            }

            @Override
            protected void handleLoadStrategyFail() {
                events.add(2);
            }

            @Override
            protected void handleCheckApkSuccess() {
                events.add(6);
            }

            @Override
            protected void handleCheckApkFail() {
                events.add(7);
            }
        });
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SelfUpgradeService.class.getName(), start.getComponent().getClassName());
        // The service is created and given one start command here, and from then on it carries on
        // by itself.
        service = Robolectric.buildService(SelfUpgradeService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        serve(md5(APK));
        upgrade();
        waitFor(() -> events.contains(1));
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfUpgradeActivity.class.getName(), offer.getComponent().getClassName());
        // The stage must read 3 once the offer has been shown.
        assertEquals(3, Global.getUpgradeStage());
        // the user confirms: the download runs in the background, then the installer opens
        SelfUpgradeService.sendEmptyMessage(4);
        // Event 6 means the downloaded APK passed its check, so only then is the file expected at
        // the storage path.
        waitFor(() -> events.contains(6));
        File apk = new File(Global.getApkStoragePath());
        assertTrue(Files.isRegularFile(apk.toPath()));
        // The installer is started after the check, so it is polled for instead of read at once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer must point at the same file that was just checked.
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals(11, Global.getUpgradeStage());
    }

    @Test
    public void theOfferSurvivesARotation() throws Exception {
        serve(md5(APK));
        upgrade();
        waitFor(() -> events.contains(1));
        ActivityController<SelfUpgradeActivity> offer = Robolectric.buildActivity(SelfUpgradeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // recreate() destroys the activity and builds it again, as a rotation does, so the version
        // line must survive without the offer being re-sent.
        offer.recreate();
        TextView version = offer.get().findViewById(R.id.version_name);
        assertEquals(app.getString(R.string.version_name, "2.0"), version.getText().toString());
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAndABadDownloadIsNotInstalled() throws Exception {
        serve("00000000000000000000000000000000");
        // Global is given the application here because IgnoreList.record runs before any upgrade()
        // call in this test.
        Global.setContext(RuntimeEnvironment.getApplication());
        // Ignoring version 2 of rule r1 matches the served update exactly, so it loads (event 1)
        // but must not be offered.
        IgnoreList.record("r1", 2);
        upgrade();
        waitFor(() -> events.contains(1));
        idle();
        // The 500 ms idle gives the main looper time to start an offer activity, so its absence
        // here means something.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Now only version 1 is ignored, so version 2 is offered again.
        IgnoreList.record("r1", 1);
        upgrade();
        // Event 1 is still in the list from the first run, so the second run is followed through
        // the upgrade stage instead.
        waitFor(() -> Global.getUpgradeStage() == 3);
        SelfUpgradeService.sendEmptyMessage(4);
        waitFor(() -> events.contains(7));
        // A download that fails the check must not stay at the storage path.
        assertFalse(new File(Global.getApkStoragePath()).exists());
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits; signum 1
        // keeps a digest with a high top bit from becoming negative.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static void idle() {
        // Advances the paused main looper by 500 ms of its own time without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 100 rounds advances the looper by 100 ms and sleeps 50 ms, so the wait
        // allows about 10 s of looper time and 5 s of real time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that comes true in the last
        // round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
