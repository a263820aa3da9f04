/*
 * Shows the app's total cache size and clears it in steps when the clean button is pressed.
 * initBusiness wires the views and the handler, then reads the size once; onClick starts
 * DeleteFileCacheAsync, which runs six DataCleanManager clean steps off the main thread. Progress
 * and completion come back as Handler messages, and both paths split the size string into a number
 * and a two-character unit before display. mTotalSize carries the latest size text between the
 * background loop and the display.
 */
package com.zalmevik.ms.fly2tv.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ui.base.activities.BaseActivity;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.DataCleanManager;
import com.zalmevik.ms.fly2tv.utils.MyLog;

public class CleanCacheActivity extends BaseActivity {
    private static final String TAG = CleanCacheActivity.class.getSimpleName() + "Tag";
    private TextView mDataSizeTxt;
    private Button mCleanBtn;
    private Handler mHandler;
    private TextView mUnit;
    /**
     * Latest size text from DataCleanManager; written by setCacheSizeText and by each step of the
     * background loop, and published as progress before the next step.
     */
    private String mTotalSize;

    public static void launch(Context context) {
        MyLog.d(TAG, "launch(Context context = " + context + ")");
        Intent intent = new Intent(context, CleanCacheActivity.class);
        context.startActivity(intent);
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Config.CLEANOVER:
                        setCacheSizeText();
                        break;
                    // Posted before each clean step. It splits off the two-character unit as
                    // setCacheSizeText does and shows it in mUnit.
                    case Config.CLEANNING:
                        String str = msg.obj.toString();
                        mDataSizeTxt.setText(str.substring(0, str.length() - 2));
                        mUnit.setText(str.substring(str.length() - 2));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected int setContainerLayout() {
        return R.layout.container_clean_cache;
    }

    @Override
    protected void initBusiness() {
        setTitleText(R.string.clean_cache);

        mDataSizeTxt = (TextView) findViewById(R.id.txt_data);
        mCleanBtn = (Button) findViewById(R.id.btn_clean);
        mUnit = (TextView) findViewById(R.id.txt_unit);
        // The handler has to exist before the button can start a task, since the task's progress
        // and completion both post to it.
        initHandler();
        mCleanBtn.setOnClickListener(this);
        setCacheSizeText();
    }

    /**
     * Re-reads the size and splits off its last two characters as the unit, e.g. "12.5MB" becomes
     * "12.5" and "MB".
     */
    private void setCacheSizeText() {
        try {
            mTotalSize = DataCleanManager.getTotalCacheSize(this);
            String cacheTxt = mTotalSize.substring(0, mTotalSize.length() - 2);
            String cacheUnit = mTotalSize.substring(mTotalSize.length() - 2);
            mDataSizeTxt.setText(cacheTxt);
            mUnit.setText(cacheUnit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanData() {
        DeleteFileCacheAsync dateDeleteTask = new DeleteFileCacheAsync();
        dateDeleteTask.execute();
    }

    @Override
    public void onClick(View v) {
        MyLog.d(TAG, "onClick(View v = " + v + ")");
        switch (v.getId()) {
            case R.id.btn_clean:
                cleanData();
                break;
            default:
                break;

        }
    }

    private class DeleteFileCacheAsync extends AsyncTask<String, String, String> {
        DeleteFileCacheAsync() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Indexes 0 to 5 are passed to cleanApplicationData, one clean step per pass.
            for (int i = 0; i < 6; i++) {
                try {
                    // Publishes the size read before this step, so the screen runs one step behind
                    // the cleaning.
                    publishProgress(mTotalSize);
                    DataCleanManager.cleanApplicationData(CleanCacheActivity.this, i);
                    mTotalSize = DataCleanManager.getTotalCacheSize(CleanCacheActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed step ends the loop and skips the remaining steps; onPostExecute
                    // still runs and shows the size as it now is.
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread; CLEANOVER makes the handler read the size
            // afresh rather than reuse the last published value.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(Config.CLEANOVER);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            try {
                Message ms = new Message();
                ms.obj = values[0];
                ms.what = Config.CLEANNING;
                mHandler.sendMessage(ms);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
