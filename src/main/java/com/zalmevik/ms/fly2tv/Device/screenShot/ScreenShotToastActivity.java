/*
 * Shows the latest saved screenshot in a small confirm/cancel screen. It reads "screenshot.jpg"
 * from app-private storage, the file that ScreenShotUtil.saveImage writes. The read happens both
 * on creation and on each new intent, so a reused instance refreshes its picture. initView must
 * run first, because readPicFromFile uses the views it looks up. The progress bar shown there is
 * hidden only after a read that does not throw. Confirm opens ActivityTVScreenShot with the
 * imagePic action and closes this screen; cancel just closes it.
 */
package com.zalmevik.ms.fly2tv.Device.screenShot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.activity.ActivityTVScreenShot;
import com.zalmevik.ms.fly2tv.widget.Log;
import com.zalmevik.ms.fly2tv.widget.RoundImageView;

import java.io.FileInputStream;

public class ScreenShotToastActivity extends Activity {
    private final String TAG = "ScreenShotToastActivity";

    private RoundImageView mImageView;
    private ProgressBar mProgressBar;
    private Context mContext;
    private TextView mPositive;
    private TextView mNegative;
    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshottoast);
        mContext = this;
        Log.d(TAG, "onCreate");
        initView();
        readPicFromFile();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        // Calling setIntent makes later getIntent calls return this newest intent rather than the
        // one that created the activity.
        setIntent(intent);
        readPicFromFile();
        super.onNewIntent(intent);
    }

    public void initView() {
        mImageView = (RoundImageView) findViewById(R.id.screenshot_pic);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_screenshot);
        mPositive = (Button) findViewById(R.id.btn_confirm_screenshot_dialog);
        mNegative = (Button) findViewById(R.id.btn_cancel_screenshot_dialog);

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScreenShotToastActivity.this, ActivityTVScreenShot.class);
                intent.setAction("com.zalmevik.ms.screenShot.imagePic");
                mContext.startActivity(intent);
                finish();
            }
        });

        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The bar stays visible until readPicFromFile reaches its final step.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void readPicFromFile() {
        Log.d(TAG, "readPicFromFile");
        try {
            FileInputStream fis = mContext.openFileInput("screenshot.jpg");
            // decodeStream returns null for data it cannot decode; that null is then set on the
            // view and the bar is hidden as normal.
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            mImageView.setImageBitmap(bitmap);
            mProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.toString());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


}
