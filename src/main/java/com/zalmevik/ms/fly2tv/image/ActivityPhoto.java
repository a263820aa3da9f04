/*
 * Lists the device's picture folders once read-storage permission is held. onCreate installs the
 * static handler and then checks the permission. When permission is granted, either at once or
 * later through onRequestPermissionsResult, Util.GetImageList is started, and a
 * Config.MESSAGE_FOR_LIST message to the handler then fills the list from Util.mDirList and
 * Util.mImageArrayList through DirListAdaptor. Tapping a folder opens ImageGriActivity with that
 * folder's position, guarded by the shared Utils.isImageDirStarted flag. onDestroy clears that
 * flag and drops the handler.
 */
package com.zalmevik.ms.fly2tv.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.utils.PermissionUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.utils.Util;
import com.zalmevik.ms.fly2tv.widget.Log;

public class ActivityPhoto extends Activity {

    /**
     * Public and static, so code outside the activity can post to it; it is null before onCreate
     * runs and again after onDestroy.
     */
    public static Handler mHandler = null;
    private ImageButton mBack = null;
    private ListView mImageListView;
    private DirListAdaptor mDirAdaptor;
    private TextView mTVNoPicture;
    private Context mContext;
    public static final String TAG = "ActivityPhoto";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_directory);
        mImageListView = (ListView) findViewById(R.id.directory_list);
        mTVNoPicture = (TextView) findViewById(R.id.tv_no_picture);
        mContext = this;
        // The handler is built before checkPermission, which may start the image list at once, so
        // a list message finds a handler in place; mContext is set first because checkPermission
        // builds the permission helper from it.
        initHandler();
        checkPermission();
        mBack = (ImageButton) findViewById(R.id.btn_back_photo);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built once here; each list message refills this same adapter with copies of the shared
        // lists instead of creating a new one.
        mDirAdaptor = new DirListAdaptor(mContext);
        mImageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.d("IMAGE_PUSH", "position" + position);
                // Blocks a second launch from quick repeated taps: the flag stays set until
                // something clears it, which this activity does in onDestroy, so further taps only
                // log.
                if (!Utils.isImageDirStarted) {
                    Utils.isImageDirStarted = true;

                    Bundle bundle = new Bundle();
                    // The row position is the folder index into the shared lists, e.g. tapping the
                    // third row sends 2.
                    bundle.putInt("position", position);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ImageGriActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Log.d("IMAGE_PUSH", "direction is started");
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 3 is the request code used for the storage permission in checkPermission()
        if (requestCode == 3) {
            // Empty arrays come back when the request is interrupted; the activity then stays open
            // with no list and no toast.
            if (permissions.length == 0 || grantResults.length == 0) {
                return;
            }
            if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "onRequest READ_EXTERNAL_STORAGE PermissionsResult" + permissions[0]);
                Util.GetImageList.start();
            } else {
                // On denial the user is told why and the activity closes, because nothing can be
                // listed without the permission.
                Log.e(TAG, "onRequest READ_EXTERNAL_STORAGE PermissionsResult" + permissions[0]);
                ToastUtil.showToast(mContext, R.string.permission_readstorage_denied);
                finish();
            }
        }
    }

    private void checkPermission() {
        PermissionUtil permission = new PermissionUtil(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 3, R.string.permission_readstorage);
        if (permission.hasPermission()) {
            Util.GetImageList.start();
        } else {
            permission.applyForPermission();
        }
    }

    private void initHandler() {
        // Handler() with no looper argument binds to the main thread here, so handleMessage may
        // touch views; a message queued during onCreate is handled only after onCreate returns.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Config.MESSAGE_FOR_LIST:
                        Log.d(TAG, "MESSAGE_FOR_LIST");
                        // No folders: show the empty-state text and leave the list without an
                        // adapter.
                        if (Util.mDirList == null || Util.mDirList.size() == 0) {
                            mTVNoPicture.setVisibility(View.VISIBLE);
                            return;
                        }
                        Log.d(TAG, "mDirList size =" + Util.mDirList.size());
                        for (int i = 0; i < Util.mImageArrayList.size(); i++) {
                            Log.d(TAG, Util.mDirList.get(i) + "   " + Util.mImageArrayList.get(i).size());
                        }
                        // addData copies both lists into the adapter, so it keeps its own
                        // snapshot; entry i of mDirList must name the folder whose items are list
                        // i of mImageArrayList.
                        mDirAdaptor.addData(Util.mImageArrayList, Util.mDirList);
                        mImageListView.setAdapter(mDirAdaptor);
                        mDirAdaptor.notifyDataSetChanged();

                        break;
                    default:
                        break;
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        Utils.setImageDirStartedStatus(false);
        if (mHandler != null) {
            // Drops any queued list message so it cannot reach this activity's views after
            // destruction; nulling the static field stops the destroyed activity from being
            // reachable through it.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
