/*
 * Checks QRScannerActivity without a camera. A QR code is drawn into an NV21 preview frame with
 * ZXing, decoded by the activity's own decode, then passed to onScanned. A decoded web address
 * starts ScanResultActivity, which is then built to see the address it loads. A code that is not
 * an address starts nothing and shows scan_failed.
 */
package com.zalmevik.hiphone.webappbase.activity;

import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmevik.hiphone.webappbase.R;
import com.zalmevik.hiphone.webappbase.util.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR scanner: a camera frame holding a web address opens that page as a scanned page; any other code is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScannerTest {
    private static final String URL = "http://portal.vodapp.example/vodapptv/spa/course?id=1001";

    /** A preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, int size) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-size luma plane followed by interleaved chroma worth half as many
        // bytes; for 240 that is 57 600 + 28 800 = 86 400 bytes.
        byte[] nv21 = new byte[size * size * 3 / 2];
        // 128 means zero chroma, so the frame is grey-scale and only the luma bytes written next
        // carry the code.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A dark module at column x, row y becomes luma 0, and a light one 255.
                nv21[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void aScannedWebAddressOpensAsAScannedPage() throws Exception {
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        String text = scanner.decode(frame(URL, 240), 240, 240);
        assertEquals(URL, text);
        scanner.onScanned(text);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());

        // The network confirmation is turned off and permissions granted before the page is built,
        // so it loads without asking.
        SettingUtils.setShowNetConfirm(RuntimeEnvironment.getApplication(), false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
        ScanResultActivity page = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        FragmentVodWebApp vod = (FragmentVodWebApp) page.getSupportFragmentManager().getFragments().get(0);
        // Polls up to 150 rounds of 100 ms shadow time plus a 50 ms sleep, until the WebView has
        // loaded anything.
        for (int i = 0; i < 150 && shadowOf(vod.getWebView()).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The scanned address keeps its id=1001 query, and from=qrcode then distributeId=2001 are
        // appended with ampersands.
        assertEquals(URL + "&from=qrcode&distributeId=2001", shadowOf(vod.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void aCodeThatIsNoWebAddressIsRefused() throws Exception {
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        scanner.onScanned(scanner.decode(frame("WIFI:S:home;;", 240), 240, 240));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast());
        // The scanner stays open after a refused code.
        assertTrue(!scanner.isFinishing());
    }
}
