/*
 * Shows the signed-in user's avatar and nickname at the top of a settings page and sends taps on
 * its six rows to login, account, settings, feedback, share, about or agreement pages. initView
 * inflates the layout, binds views and listeners, reads the login state, draws the header and
 * registers with EventBus; onDestroyView unregisters. Each CustomerInfo event arrives on the main
 * thread, re-reads the login state and re-runs the private setUserInfo(boolean). When logged in,
 * that method also copies the phone number, customer and subscriber ids and token into the
 * RefreshUtils singleton. The isLogin field is written by these refreshes and read by onClick.
 */
package com.zalmevik.hiphone.videochat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.activity.AboutActivity;
import com.zalmevik.hiphone.videochat.activity.FeedbackActivity;
import com.zalmevik.hiphone.videochat.activity.SettingActivity;
import com.zalmevik.hiphone.videochat.activity.UserAgreementAndPrivacyPolicyActivity;
import com.zalmevik.hiphone.videochat.util.ContactChangeManager;
import com.zalmevik.hiphone.videochat.util.ShareUtils;
import com.zalmevik.hiphone.videochat.view.CustomDialog;
import com.zalmevik.hitv.hicloud.account.common.SignonInfo;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.util.SettingPreference;
import com.zalmevik.videochat.base.util.img.ImgUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private String TAG="PersonalFragment";
    private RelativeLayout mUserRelativeLayout;
    private RelativeLayout mSettingRelativeLayout;
    private RelativeLayout mFeedbackRelativeLayout;
    private RelativeLayout mInviteRelativeLayout;
    private RelativeLayout mAboutRelativeLayout;
    private RelativeLayout mSupportTvRelativeLayout;
    private boolean isLogin;
    private ImageView mUserHeadImageView;
    private TextView mUserNameTextView;
    private CustomDialog mAlertDialog;
    /**
     * Bound to the main looper, so header updates posted from setUserInfo always run on the UI
     * thread, whatever thread calls it.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        setOnClickListener();

        // isLogin is set here and on each account change, so onClick decides between login and
        // account pages from the current state.
        isLogin = SignonManager.getInstance().isLogin();
        // Created before setUserInfo runs, because the logged-in branch dismisses this dialog.
        mAlertDialog = new CustomDialog(mContext);
        setUserInfo(isLogin);
        // Registered only after the views are bound, so an event can't reach setUserInfo with null
        // views. The unregister in onDestroyView keeps one registration per created view, since
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the user info bar when the account info changes.
     * @param customerInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUserInfo(CustomerInfo customerInfo) {
        Log.i(TAG, "setUserInfo");

        // The event's CustomerInfo argument is not used; login state and customer data are re-read
        // from SignonManager.
        isLogin = SignonManager.getInstance().isLogin();
        setUserInfo(isLogin);
    }

    private void setUserInfo(boolean isLogin) {
        Log.d(TAG, "setUserInfo isLogin " + isLogin);

        if(isLogin) {
            if (mAlertDialog != null)
                mAlertDialog.dismiss();
            // Each logged-in refresh tells ContactChangeManager that contacts changed, so a burst
            // of account events repeats this notification.
            ContactChangeManager.notifyContactChanged(true);

            CustomerInfo customer = SignonManager.getInstance().getCustomInfo();
            if (customer != null) {

                final String nickName = customer.getNickName();
                final String url = customer.getPicUrl();

                Log.d(TAG, "setUserInfo nickName " + nickName);
                Log.d(TAG, "setUserInfo url " + url);
                // nickName and url are final locals so the posted Runnable sees the values read
                // now. Later reads of the customer can't change them.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImgUtil.loadCircleImg((Activity) mContext, mUserHeadImageView, url, R.drawable.contacts_user);
                        mUserNameTextView.setText(nickName);
                    }
                });


                // The phone number must parse as a long. A null or non-numeric value is caught and
                // logged, and the number held by RefreshUtils is cleared.
                try {
                    RefreshUtils.getInstance().setNumber(Long.parseLong(customer.getMobilePhone()));
                } catch (Exception e) {
                    e.printStackTrace();
                    RefreshUtils.getInstance().setNumber(0L);
                }
                SignonInfo signonInfo =Fly2tvApplication.getmSignonInfo();
                // Without sign-on info, RefreshUtils keeps whatever customer and subscriber ids it
                // held before. Each Long is narrowed to int by intValue().
                if(signonInfo!=null){
                    RefreshUtils.getInstance().setCustomerId(signonInfo.getCustomerId().intValue());
                    RefreshUtils.getInstance().setSubscriberId(signonInfo.getSubscriberId().intValue());
                }
                // The token is copied even when signonInfo is null, so it can be updated while the
                // ids are not.
                RefreshUtils.getInstance().setToken(Fly2tvApplication.getToken());

                Log.d(TAG, "Fly2tvApplication  getCustomerId " + (signonInfo != null ? signonInfo.getCustomerId() : null));
                Log.d(TAG, "Fly2tvApplication  getMobilePhone " + customer.getMobilePhone());


            }else
                Log.d(TAG,"customer==null ");
        } else {
            // The logged-out branch only resets the header to the default avatar and placeholder
            // text. Numbers, ids and token in RefreshUtils are left as they were.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUserHeadImageView.setImageResource(R.drawable.contacts_user);
                    // getActivity() is called when the Runnable runs, not when it is posted.
                    mUserNameTextView.setText(getActivity().getString(R.string.my_number_text));
                }
            });

        }



    }

    private void initView(View view) {
        mUserRelativeLayout = (RelativeLayout) view.findViewById(R.id.setting_head_relative_layout);
        mSettingRelativeLayout = (RelativeLayout) view.findViewById(R.id.setting_setting_relative_layout);
        mFeedbackRelativeLayout = (RelativeLayout) view.findViewById(R.id.setting_feedback_relative_layout);
        mInviteRelativeLayout = (RelativeLayout) view.findViewById(R.id.setting_invite_relative_layout);
        mSupportTvRelativeLayout = (RelativeLayout) view.findViewById(R.id.setting_support_relative_layout);
        mAboutRelativeLayout = (RelativeLayout) view.findViewById(R.id.setting_about_relative_layout);

        mUserHeadImageView=(ImageView)view.findViewById(R.id.my_head_image_view);
        mUserNameTextView=(TextView)view.findViewById(R.id.my_user_name_text_view);
    }

    private void setOnClickListener() {
        mUserRelativeLayout.setOnClickListener(this);
        mSettingRelativeLayout.setOnClickListener(this);
        mFeedbackRelativeLayout.setOnClickListener(this);
        mInviteRelativeLayout.setOnClickListener(this);
        mSupportTvRelativeLayout.setOnClickListener(this);
        mAboutRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Rows are matched by identity against the bound layouts. The user row picks login or the
        // account page from the last isLogin value, not a fresh query.
        if (v.equals(mUserRelativeLayout)) {
            if (!isLogin)
                turnToLoginPage();
            else {
                SignonManager.getInstance().openSelfAccount((Activity) mContext);
            }

        } else if (v.equals(mSettingRelativeLayout)) {
            intent = new Intent(getActivity(), SettingActivity.class);
        } else if (v.equals(mFeedbackRelativeLayout)) {
            intent = new Intent(getActivity(), FeedbackActivity.class);
        } else if (v.equals(mInviteRelativeLayout)) {
            ShareUtils.getInstance(getContext()).share();
        } else if (v.equals(mAboutRelativeLayout)) {
            intent = new Intent(getActivity(), AboutActivity.class);
        }else if (v.equals(mSupportTvRelativeLayout)) {
            // The agreement page gets its URL from the "agreementH5Url" preference, or "" when
            // that key is unset, plus a localized title as extras.
            intent=new Intent(getActivity(), UserAgreementAndPrivacyPolicyActivity.class);
            String webUrl = SettingPreference.getInstance(getActivity()).
                    getString("agreementH5Url","");
            String webTitle = getActivity().getResources().getString(R.string.about_user_agreement_title);
            intent.putExtra("agreement_and_privacy_h5", webUrl);
            intent.putExtra("agreement_and_privacy_title", webTitle);
            getActivity().startActivity(intent);

            // Returns early because this branch starts its own activity; falling through would
            // launch it a second time.
            return;
        }
        // intent stays null for the user and invite rows, which act directly, and for any
        // unmatched view.
        if (intent != null) {
            getActivity().startActivity(intent);
        }

    }


    private void turnToLoginPage(){
        Log.d(TAG,"turnToLoginPage ");
        // Login is passed the hosting activity, while openSelfAccount in onClick gets mContext
        // cast to Activity.
        SignonManager.getInstance().Login(getActivity());
    }
}
