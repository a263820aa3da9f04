package com.zalmevik.hitv.hicloud.account.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Base of the account screens' fragments: the hosting activity and a progress dialog.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    private ProgressDialog mLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    public void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressDialog(mActivity);
            mLoading.setCancelable(false);
        }
        mLoading.setMessage("");
        mLoading.show();
    }

    /**
     * Shows the success text in the progress dialog until it is dismissed.
     */
    public void successLoading(String msg) {
        if (mLoading != null) {
            mLoading.setMessage(msg);
        }
    }

    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
