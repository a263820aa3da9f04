/*
 * Covers the share panel's messages when share apps are absent and the full update path. In the
 * update path, ActivityUpdate downloads the APK from UpdateServer into external storage and then
 * starts an install intent, or shows a failure toast. Both update tests set the same storage and
 * update info through upgradeFromTheUpdateServer. They differ only in whether the server has the
 * file. tearDown stops the HTTP hosts each test starts.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ToastWarmUp;
import com.zalmevik.ms.fly2tv.Update.UpdateApkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.HttpHosts;
import standin.UpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel reports the share apps that are not there; the update screen downloads the new APK
 * from the update server and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndUpdateTest {

    @Before
    public void setUp() {
        ToastWarmUp.run();
    }

    @After
    public void tearDown() {
        HttpHosts.stop();
    }

    @Test
    public void shareReportsTheMissingApp() {
        Activity share = Robolectric.buildActivity(ActivityShare.class,
                new Intent().putExtra("title", "Movie night")).setup().get();
        share.findViewById(R.id.btn_qq).performClick();
        // Each share button shows its own toast, checked by the string resource it uses.
        assertTrue(ShadowToast.showedToast(share.getString(R.string.shareerro)));
        share.findViewById(R.id.btn_weixin).performClick();
        assertTrue(ShadowToast.showedToast(share.getString(R.string.uninstallweixin)));
    }

    /** The phone's storage is mounted, with the folder the app's start makes; the user upgrades to 2.0. */
    private static Activity upgradeFromTheUpdateServer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File ext = Environment.getExternalStorageDirectory();
        new File(ext, "hisense").mkdirs();
        // Registers 1000 total, free and available blocks for the storage root, so a free-space
        // check finds room.
        ShadowStatFs.registerStats(ext, 1000, 1000, 1000);
        UpdateApkInfo.setApkNeedUpdate(true);
        UpdateApkInfo.setApkUpdateVersion("2.0");
        UpdateApkInfo.setApkUpdateLog("Faster remote");
        // The APK path points at the host UpdateServer serves, with the file name the test writes.
        UpdateApkInfo.setApkPath("http://updates.example/down/app/Fly2TV.apk");
        Activity update = Robolectric.buildActivity(ActivityUpdate.class).setup().get();
        update.findViewById(R.id.btn_upgade).performClick();
        return update;
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Path dir = Files.createTempDirectory("updates");
        // 40000 bytes, each the low byte of its index, so the contents repeat every 256 bytes and
        // a truncated or reordered copy fails the comparison.
        byte[] apk = new byte[40000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        Files.write(dir.resolve("Fly2TV.apk"), apk);
        UpdateServer.start(dir);
        Activity update = upgradeFromTheUpdateServer();
        Intent installer = null;
        // Polls up to 250 times, 20 ms apart (about 5 s real time), idling the looper each round
        // so the download's posted callbacks run.
        for (int i = 0; i < 250 && installer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            installer = shadowOf(update).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer must get a file whose bytes match the served APK exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    @Test
    public void anUpdateDownloadThatFailsSaysSo() throws Exception {
        // the server has no such file
        UpdateServer.start(Files.createTempDirectory("updates"));
        Activity update = upgradeFromTheUpdateServer();
        // Same 5 s polling loop, ending early once the failure toast has been shown.
        for (int i = 0; i < 250 && !ShadowToast.showedToast(update.getString(R.string.download_apk_fail)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast(update.getString(R.string.download_apk_fail)));
        // A failed download must start no installer.
        assertEquals(null, shadowOf(update).getNextStartedActivity());
    }
}
