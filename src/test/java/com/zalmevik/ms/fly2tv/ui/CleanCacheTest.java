/*
 * Fills the cache directory and an appcache folder under files with known sizes, and opens
 * CleanCacheActivity under Robolectric to check the size it shows. It then clicks clean and waits
 * for the deletion, which finishes off the main thread. A user file beside the appcache folder
 * checks that the app's own files are kept.
 */
package com.zalmevik.ms.fly2tv.ui;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.DataCleanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clean cache: the screen shows the size of the caches and its button empties them, leaving the
 * app's own files alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanCacheTest {

    @Test
    public void cleanButtonEmptiesTheCaches() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File cached = write(new File(app.getCacheDir(), "image_manager_disk_cache/a.0"), 3 * 1024 * 1024);
        File pages = write(new File(app.getFilesDir(), "hisense/appcache/page.html"), 512 * 1024);
        File userFile = write(new File(app.getFilesDir(), "settings.dat"), 1024);

        CleanCacheActivity screen = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        // The two cached files total 3 * 1024 * 1024 + 512 * 1024 bytes, or 3.5 MB, shown as
        // "3.50" with "MB" as the unit.
        assertEquals("3.50", ((TextView) screen.findViewById(R.id.txt_data)).getText().toString());
        assertEquals("MB", ((TextView) screen.findViewById(R.id.txt_unit)).getText().toString());

        screen.findViewById(R.id.btn_clean).performClick();
        // Polls up to 100 times, 20 ms apart, idling the main looper each round so work posted
        // back after the clean runs, until both cached files are gone.
        for (int i = 0; i < 100 && (cached.exists() || pages.exists()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        assertFalse(pages.exists());
        assertTrue(userFile.exists());
        // Only the appcache contents go; the folder itself must remain, and the reported total
        // drops to "0.00KB".
        assertTrue(new File(app.getFilesDir(), "hisense/appcache").isDirectory());
        assertEquals("0.00KB", DataCleanManager.getTotalCacheSize(app));
    }

    /**
     * Creates any missing parent directories and writes size zero bytes, so the file's length is
     * exactly size.
     */
    private static File write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
