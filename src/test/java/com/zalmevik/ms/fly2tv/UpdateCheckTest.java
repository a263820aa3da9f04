/*
 * Runs the main screen's update check against UpdateServer, which serves a temporary folder
 * holding update.xml, announcing version 2.0, and a three-byte Fly2TV.apk. The first check shows a
 * CustomDialog with the version and the log. Choosing update fetches the file through a
 * DownloadDialog, but the bytes are no package signed like the app, so the file is neither kept
 * nor installed. A second check's skip choice stores 2.0 through PersistenceHelper. A third check
 * still requests update.xml but shows no dialog. waitFor moves background network threads and the
 * main looper forward together.
 */
package com.zalmevik.ms.fly2tv;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;
import com.zalmevik.ms.fly2tv.widget.CustomDialog;
import com.zalmevik.ms.fly2tv.widget.DownloadDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.HttpHosts;
import standin.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's update check against the update-server stand-in: a newer version is offered; a download
 * that is not this app signed like this app is not installed; a skipped version is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<Fly2TVActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        HttpHosts.stop();
    }

    @Test
    public void aNewerVersionIsOfferedOnlyAsLongAsItIsNotSkipped() throws Exception {
        Path dir = tmp.getRoot().toPath();
        // The path /down/app/Fly2TV.apk in the url is the request UpdateServer is later checked to
        // have received. The size of 3 matches the three bytes written below.
        Files.write(dir.resolve("update.xml"), ("<update><versioncode>2</versioncode><versionname>2.0</versionname>"
                + "<url>http://updates.example/down/app/Fly2TV.apk</url><updateLog>Faster remote</updateLog>"
                + "<size>3</size></update>").getBytes(StandardCharsets.UTF_8));
        // These three bytes are no valid package, so the check on the downloaded file has to
        // reject it.
        Files.write(dir.resolve("Fly2TV.apk"), "PK?".getBytes(StandardCharsets.UTF_8));
        UpdateServer.start(dir);
        PersistenceHelper.setAppGuide(false);
        // External storage is reported mounted, with 1000 free blocks, so the download gets past
        // its storage checks. The folder created below is where the file would land.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        new File(Environment.getExternalStorageDirectory(), "hisense").mkdirs();

        controller = Robolectric.buildActivity(Fly2TVActivity.class).setup();
        Fly2TVActivity main = controller.get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        String text = ((TextView) offer.findViewById(R.id.message)).getText().toString();
        assertTrue(text, text.contains("2.0") && text.contains("Faster remote"));

        // "Update now": the file is fetched, but it is no package signed like this app, so it is dropped.
        offer.findViewById(R.id.negativeButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UpdateServer.RECEIVED.contains("/down/app/Fly2TV.apk"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "hisense/Fly2TV.apk").exists());
        // No installer or other screen is started for the rejected file.
        assertNull(shadowOf(main).getNextStartedActivity());

        // "Skip this version" is remembered: the next check offers nothing.
        Fly2TVActivity.checkAppUpdate.start();
        // The second check's dialog must be a new CustomDialog, distinct from the first offer.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog() != offer);
        // The positive button is "Skip this version", which stores the skipped version name
        // checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("2.0", PersistenceHelper.getAppVersion());
        // The dialogs shown so far are counted, so any new offer from the third check would raise
        // the count.
        int shown = ShadowDialog.getShownDialogs().size();
        Fly2TVActivity.checkAppUpdate.start();
        // A third request for update.xml shows the third check has reached the server. The sleep
        // and the idle then give its reply time to reach the main thread before the dialogs are
        // counted again.
        waitFor(() -> UpdateServer.RECEIVED.stream().filter("/down/app/update.xml"::equals).count() == 3);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Alternates 100 ms of main-looper time with 50 ms of real sleep, so both posted UI tasks and
     * background threads move forward. After at most 100 rounds, about 5 s of real time, it fails
     * with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
