package com.zalmevik.hiphone.webappbase.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalmevik.hiphone.webappbase.R;

/**
 * QR code scanner: camera preview, each preview frame decoded until a code is read, a torch switch. A web
 * address opens in ScanResultActivity; any other code is refused and scanning goes on.
 */
public class QRScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "QRScannerActivity";

    /**
     * Null whenever the camera is closed; setLight, onResume and closeCamera all test it.
     */
    private Camera mCamera;
    private ImageView mLight;
    /**
     * The torch state as last applied to the camera; it stays unchanged when the mode is refused.
     */
    private boolean mLightOn;
    private final QRCodeReader mReader = new QRCodeReader();
    /**
     * The last non-web text refused, so holding the same code in view does not toast on every
     * frame.
     */
    private String mRefusedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner_vod);
        ((SurfaceView) findViewById(R.id.qrscanner_preview)).getHolder().addCallback(this);
        mLight = (ImageView) findViewById(R.id.qrscanner_light);
        mLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLight(!mLightOn);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back-facing camera. The next call then
            // throws, and the error dialog is shown.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            // Rotates only the shown preview by 90 degrees; the bytes passed to onPreviewFrame are
            // not rotated.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera: " + e);
            showCameraError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.qrscanner_preview)).getHolder();
        // When the activity returns and its surface has survived, surfaceCreated is not called
        // again, so the camera is reopened here. The null check stops a second open when
        // surfaceCreated has already run.
        if (mCamera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The preview callback is cleared first, so no frame reaches decode from a camera that
            // is being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame size is read from the camera each time, because decode needs it to find the
        // luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            onScanned(text);
        }
    }

    /**
     * The text of the QR code in a preview frame (NV21), or null.
     */
    String decode(byte[] data, int width, int height) {
        try {
            // NV21 data begins with the width by height luminance plane, which is the part this
            // source reads. The crop is the whole frame, with no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            // A frame without a readable code makes the reader throw, so most frames end here with
            // null.
            return null;
        } finally {
            // The reader is reset after every attempt so that no state from one frame carries into
            // the next.
            mReader.reset();
        }
    }

    void onScanned(String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            // The camera is closed first so that no further frames are decoded while the next
            // activity starts.
            closeCamera();
            Intent intent = new Intent(this, ScanResultActivity.class);
            intent.putExtra(ScanResultActivity.KEY_SCAN_URL, text);
            intent.putExtra(FragmentVodWebApp.KEY_IS_SCAN, true);
            startActivity(intent);
            finish();
        } else if (!text.equals(mRefusedText)) {
            mRefusedText = text;
            Toast.makeText(this, R.string.scan_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void setLight(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null for a camera without a flash. In that case, or when
        // the mode is missing, nothing changes and the icon stays as it is.
        if (modes == null || !modes.contains(mode)) {
            return;
        }
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
        mLightOn = on;
        mLight.setImageResource(on ? R.drawable.icon_light_on_vod : R.drawable.icon_light_off_vod);
    }

    private void showCameraError() {
        // The dialog cannot be cancelled, so the only way out is its button, which finishes the
        // activity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.qrscanner_camera_error_msg)
                .setPositiveButton(R.string.qrscanner_camera_error_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
