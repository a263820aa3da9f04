/*
 * Hosts three tabs (contacts, call records, personal) that swap into one container, and keeps the
 * header and bottom bar in step with the selected tab. On each resume it first requires a login
 * through a blocking dialog, then a bound mobile phone through a second dialog. After that it
 * refreshes the fragments according to flags set by the contact-change listener. EventBus events
 * for data sync and sign-on changes drive the same refreshes and phone check while the activity
 * lives. Key presses are sent to the contact fragment only while its tab is shown and the header
 * is hidden.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.Listener.HideTitleListener;
import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.fragment.ContactFragment;
import com.zalmevik.hiphone.videochat.fragment.PersonalFragment;
import com.zalmevik.hiphone.videochat.fragment.RecordFragment;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.ContactChangeManager;
import com.zalmevik.hiphone.videochat.util.SettingPreference;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;
import com.zalmevik.hiphone.videochat.view.CustomDialog;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.ms.fly2tv.account.SignonManager;
import com.zalmevik.videochat.base.bean.ActivateVideoCallFunctionReply;
import com.zalmevik.videochat.base.bean.DataSynEvent;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.MediaSoundUtil;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面，包括联系人、通话记录和个人信息三个tab
 */
public class MainActivity extends BasePhoneActivity implements HideTitleListener {
    private static final String TAG = "MainActivity";
    private ImageView mBottomContactsIv, mBottomPersonalIv,
            mBottomRecordIv;
    private TextView mBottomContactsTv, mBottomPersonalTv,
            mBottomRecordTv;
    private FragmentManager mManager;
    /**
     * Each showFragment call starts a new transaction here and commits it.
     */
    private FragmentTransaction mTranscation;
    private PersonalFragment mPersonalFragment;
    private RecordFragment mRecordFragment;
    private ContactFragment mContactFragment;
    private static final String SORT_KEY = "sort_key";
    private static final String NAME = "name";
    private static final String NUMBER = "number";
    private CustomerInfo mCustomerInfo;
    /**
     * Set when the phone check could not confirm a bound number, so the next onResume runs
     * checkMobilePhone again.
     */
    private boolean mNeedCheckPhone;
    private SettingPreference mSpInstance;
    private ActivateVideoCallFunctionReply mActivateVideoCallReply;
    private CommonHeadView mHeadView;
    private CustomDialog mLoginDialog;
    private CustomDialog mBandDialog;

    /**
     * Request code passed to startActivityForResult when opening the phone-binding screen.
     */
    private final int RETRY_REGIST = 200;
    private final int RETRY_DELAY = 3000;

    /**
     * Set by contactChangeListener below and read in onResume to decide which fragments to reload.
     */
    private boolean mNeedRefresh = false;
    private boolean mNeedRefreshRecord = false;
    private boolean mHasAddContact = false;
    /**
     * True only while the contacts tab is selected; onKeyDown uses it to decide whether key events
     * go to ContactFragment.
     */
    private boolean mIfSetKeyListener = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_phone);
        initView();
        // Paired with the unregister calls in onDestroy; both listeners stay live for the whole
        // activity lifetime, not only while it is in the foreground.
        ContactChangeManager.registContactChangeListener(contactChangeListener);
        EventBus.getDefault().register(this);
        // Both dialogs are built once and reused, so onResume and checkMobilePhone only reset
        // their text and buttons.
        mLoginDialog = new CustomDialog(this);
        mBandDialog = new CustomDialog(this);
        // 初始化铃声播放
        MediaSoundUtil.getInstance(MainActivity.this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Log.d(TAG, "Density is " + dm.density + " densityDpi is " + dm.densityDpi + " height: " + dm.heightPixels + " width: " + dm.widthPixels);

    }


    @Override
    protected void onDestroy() {
        // Open dialogs are closed before the activity is torn down so their windows are not left
        // attached to a destroyed activity.
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        if (mBandDialog != null && mBandDialog.isShowing()) {
            mBandDialog.dismiss();
        }
        super.onDestroy();
        ContactChangeManager.unRegistContactChangeListener(contactChangeListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();

        Log.d(TAG, " isLogin() " + SignonManager.getInstance().isLogin());
        // While logged out, a dialog that cannot be cancelled blocks the screen, and the only way
        // forward is the login flow. The login result comes back through singonChange or the next
        // onResume.
        if (!SignonManager.getInstance().isLogin()) {
            mLoginDialog.setMessage(getResources().getString(R.string.need_login));
            mLoginDialog.setCancelable(false);
            mLoginDialog.setPositiveButton(getResources().getString(R.string.go_to_login), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoginDialog.dismiss();
                    SignonManager.getInstance().Login(MainActivity.this);
                }
            });
            mLoginDialog.show();
        } else {
            // Logged in: any earlier login prompt is removed before the phone check and the
            // refreshes.
            if (mLoginDialog != null) {
                mLoginDialog.dismiss();
            }
            // Only re-checked when an earlier check failed; a confirmed number sets the flag to
            // false and skips this.
            if (mNeedCheckPhone) {
                checkMobilePhone();
            }
            if (mContactFragment != null) {
                mContactFragment.setTextDialogInvisible();
            }
            // A contact change reloads both call history and contacts. A record-only change (the
            // else-if) reloads just the history. Contacts reload only after the fragment's first
            // load (sHasInitContact).
            if (mNeedRefresh) {
                if (mRecordFragment != null) {
                    mRecordFragment.getCallHistory();
                }

                if (mContactFragment != null && APPUtil.getInstance().sHasInitContact) {
                    // Passes on that a contact was added before the contact fragment reloads.
                    if (mHasAddContact) {
                        mContactFragment.setHasAddContact();
                    }
                    mContactFragment.setNeedRefresh();
                    mContactFragment.initData(null);
                    mContactFragment.resetSearchEdit();
                }

            } else if (mNeedRefreshRecord) {
                if (mRecordFragment != null) {
                    mRecordFragment.getCallHistory();
                }
            }
        }

    }

    /**
     * Runs on the main thread for each DataSynEvent, reloading call history and clearing any
     * record search in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecordList(DataSynEvent event) {
        Log.i(TAG, "refreshRecordList");
        if (mRecordFragment != null) {
            mRecordFragment.getCallHistory();
            mRecordFragment.setSearchStatusClear();
        }
    }

    /**
     * Sign-on events are handled only when the user is now logged in: the login prompt is closed,
     * the phone binding is checked, and the contact fragment is told to load everything again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void singonChange(CustomerInfo event) {
        Log.i(TAG, "singonChange");
        if (SignonManager.getInstance().isLogin()) {
            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }
            checkMobilePhone();
            if (mContactFragment != null) {
                mContactFragment.resetHasGetAllContacts();
            }
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Decides phone-binding state from the signed-in customer info. A non-empty mobile number
     * clears the flag and closes the bind dialog. An empty number shows a dialog that cannot be
     * cancelled. Missing customer info only sets the flag so the check repeats on resume.
     */
    private void checkMobilePhone() {
        mCustomerInfo = SignonManager.getInstance().getCustomInfo();
        final Intent intent = new Intent(MainActivity.this, CheckPhoneActivity.class);
        if (mCustomerInfo != null) {
            Log.d(TAG, "checkMobilePhone  " + "mCustomerInfo.getMobilePhone()" + mCustomerInfo.getMobilePhone());
            if (StringUtils.isNotEmpty(mCustomerInfo.getMobilePhone())) {
                if (mBandDialog != null && mBandDialog.isShowing()) {
                    mBandDialog.dismiss();
                }
                mNeedCheckPhone = false;
                Log.d(TAG, "checkMobilePhone  " + "已绑定手机号");
            } else {
                mNeedCheckPhone = true;
                mBandDialog.setMessage(getResources().getString(R.string.need_band_phone));
                mBandDialog.setCancelable(false);
                mBandDialog.setPositiveButton(getResources().getString(R.string.goto_band_phone), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens CheckPhoneActivity for a result; the dialog stays open behind it
                        // until a later check finds a number.
                        MainActivity.this.startActivityForResult(intent, RETRY_REGIST);
                    }
                });
                mBandDialog.setNegativeButton(getResources().getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBandDialog.dismiss();
                        // Declining to bind a phone closes the main screen.
                        finish();
                    }
                });
                // Prevents a second show when onResume and singonChange both call this while the
                // dialog is already up.
                if (!mBandDialog.isShowing()) {
                    mBandDialog.show();
                    Log.d(TAG, "checkMobilePhone  " + "mBandDialog.show();");
                }
            }
        } else {
            // No customer info yet, so no dialog is shown; the check is retried on the next
            // resume.
            mNeedCheckPhone = true;
            Log.d(TAG, "checkMobilePhone " + "mCustomerInfo = null");
        }
    }

    private void initView() {
        mBottomContactsIv = (ImageView) findViewById(R.id.iv_bottom_contacts);
        mBottomContactsTv = (TextView) findViewById(R.id.tv_bottom_contacts);

        mBottomPersonalIv = (ImageView) findViewById(R.id.iv_bottom_personal);
        mBottomPersonalTv = (TextView) findViewById(R.id.tv_bottom_personal);

        mBottomRecordIv = (ImageView) findViewById(R.id.iv_bottom_record);
        mBottomRecordTv = (TextView) findViewById(R.id.tv_bottom_record);

        // Each fragment instance is created once and reused by every replace in showFragment, so
        // its fields persist across tab switches.
        mContactFragment = new ContactFragment();
        mRecordFragment = new RecordFragment();
        mPersonalFragment = new PersonalFragment();

        // The record tab is the starting tab. This call runs before mHeadView is found, and only
        // the record branch checks mHeadView for null.
        showFragment(findViewById(R.id.ll_bottom_record));

        mSpInstance = SettingPreference.getInstance(this);
        // Activation result is only logged; it does not block the UI.
        activeVideoCall();

        mHeadView = (CommonHeadView) findViewById(R.id.main_head_view);
        // The back button closes the activity. The right end opens the add-contact screen, but it
        // is visible only on the contacts tab.
        mHeadView.setCommonHeadViewListener(new CommonHeadView.CommonHeadViewListener() {
            @Override
            public void commonHeadView(LinearLayout backButtonLayout, TextView title,
                                       LinearLayout rightButtonEndLayout, LinearLayout rightButtonLayout,
                                       View.OnClickListener clickListener) {
                View.OnClickListener headClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.equals(backButtonLayout)) {
                            MainActivity.this.finish();
                        } else if (view.equals(rightButtonEndLayout)) {
                            //添加联系人
                            Intent intent = new Intent(MainActivity.this, AddEditContactActivity.class);
                            MainActivity.this.startActivity(intent);
                        }
                    }
                };
                //设置返回键
                backButtonLayout.setVisibility(View.VISIBLE);
                backButtonLayout.setOnClickListener(headClickListener);
                //设置添加联系人
                rightButtonEndLayout.setVisibility(View.GONE);
                rightButtonEndLayout.setOnClickListener(headClickListener);

                title.setVisibility(View.VISIBLE);
                title.setText(R.string.talking_record);
            }
        });

    }


    private void activeVideoCall() {
        TeleService.getInstance(getApplication()).activateVideoCallFunction(0, new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestId, Object obj) {

                mActivateVideoCallReply = (ActivateVideoCallFunctionReply) obj;
                // Result code 0 means the call succeeded, and getStatus tells newly activated (0)
                // from already active (1); any other code logs the server's error code.
                if (0 == mActivateVideoCallReply.getResult_code()) {
                    Log.v(TAG, "  mActivateVideoCallReply.getStatus(0-激活成功，1-历史已激活):" + mActivateVideoCallReply.getStatus());
                    // 0激活成功,1已激活

                } else {
                    Log.v(TAG, "  mActivateVideoCallReply.getError_code:" + mActivateVideoCallReply.getError_code());
                }

            }
        });
    }

    /**
     * Switches tabs by the id of the clicked bottom-bar view. Each of the three icons and labels
     * shows its highlighted form only when its id matches, and then the matching branch sets up
     * the header and swaps the fragment. An id that matches no branch resets all three tabs to
     * normal and commits an empty transaction.
     */
    public void showFragment(View v) {
        APPUtil.getInstance().sNeedShowAlert = false;
        mManager = getSupportFragmentManager();
        // 通讯录
        mBottomContactsIv.setImageResource(v.getId() == R.id.ll_bottom_contacts ? R.drawable.tab_icon_contacts_pre
                : R.drawable.tab_icon_contacts_def);
        mBottomContactsTv.setTextColor(getResources().getColor(
                v.getId() == R.id.ll_bottom_contacts ? R.color.title_background
                        : R.color.color_bottom_txt_normal));

        // 通话记录
        mBottomRecordIv.setImageResource(v.getId() == R.id.ll_bottom_record ? R.drawable.tab_icon_dial_pre_open : R.drawable.tab_icon_dial_def);
        mBottomRecordTv.setTextColor(getResources().getColor(
                v.getId() == R.id.ll_bottom_record ? R.color.title_background
                        : R.color.color_bottom_txt_normal));

        // 个人信息
        mBottomPersonalIv.setImageResource(v.getId() == R.id.ll_bottom_personal ? R.drawable.tab_icon_user_pre
                : R.drawable.tab_icon_user_def);
        mBottomPersonalTv.setTextColor(getResources().getColor(
                v.getId() == R.id.ll_bottom_personal ? R.color.title_background
                        : R.color.color_bottom_txt_normal));
        // A new transaction is needed for each switch, because a committed transaction cannot be
        // reused.
        mTranscation = mManager.beginTransaction();
        // Contacts tab: header shows the add button, the fragment reports title hiding back
        // through hideTitle, key forwarding is enabled, and the record fragment's search and
        // number pad are closed.
        if (v.getId() == R.id.ll_bottom_contacts) {
            mHeadView.setRightEndLayoutVisibility(View.VISIBLE);
            mHeadView.setTitle(R.string.contacts);
            mHeadView.setBackButtonVisibility(View.GONE);
            mHeadView.setRightButtonEndBackground(R.drawable.nav_add_def);
            mContactFragment.setListener(MainActivity.this);
            mContactFragment.setUnregistType(false, false);
            mTranscation.replace(R.id.ll_main_fragment_container, mContactFragment);
            mIfSetKeyListener = true;
            mRecordFragment.setSearchStatusClear();
            mRecordFragment.hideNumberPad();

        } else if (v.getId() == R.id.ll_bottom_record) {

            // Guarded because the first call from initView runs before mHeadView is assigned.
            if (mHeadView != null) {
                mHeadView.setTitle(R.string.talking_record);
                mHeadView.setRightEndLayoutVisibility(View.GONE);
                mHeadView.setBackButtonVisibility(View.VISIBLE);
            }
            mTranscation.replace(R.id.ll_main_fragment_container,
                    mRecordFragment);
            // Replaces the icon set above with the open or closed dial icon, depending on whether
            // the number pad ends up shown.
            if (mRecordFragment.setNumberPadShow()) {
                mBottomRecordIv.setImageResource(R.drawable.tab_icon_dial_pre_open);
            } else {
                mBottomRecordIv.setImageResource(R.drawable.tab_icon_dial_pre_close);
            }
            mIfSetKeyListener = false;
            Log.v(TAG, "sHasInitContact:" + APPUtil.getInstance().sHasInitContact);
            // The contact search is reset only after contacts have been loaded once.
            if (APPUtil.getInstance().sHasInitContact) {
                mContactFragment.resetSearchEdit();
            }


        } else if (v.getId() == R.id.ll_bottom_personal) {
            // Personal tab: header has no buttons, key forwarding is off, and both other
            // fragments' search states are cleared.
            mHeadView.setRightEndLayoutVisibility(View.GONE);
            mHeadView.setBackButtonVisibility(View.GONE);
            mHeadView.setTitle(R.string.my);
            mTranscation.replace(R.id.ll_main_fragment_container,
                    mPersonalFragment);
            mRecordFragment.setSearchStatusClear();
            mRecordFragment.hideNumberPad();
            mIfSetKeyListener = false;
            mContactFragment.resetSearchEdit();
        }
        try {
            // commitAllowingStateLoss lets a tab switch go through even after the activity state
            // has been saved, at the cost of that change possibly not being restored; any
            // exception is logged instead of thrown.
            mTranscation.commitAllowingStateLoss();
        } catch (Exception e) {

            Log.e(TAG, "Exception:" + e.toString());
        }
    }

    @Override
    public void hideTitle(boolean hideTitle) {
        // Called by ContactFragment through HideTitleListener; hiding the header is also what
        // enables key forwarding in onKeyDown.
        if (hideTitle) {
            mHeadView.setVisibility(View.GONE);
        } else {
            mHeadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isTitleVisible() {
        return mHeadView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to ContactFragment only when all of these hold: contacts tab selected, fragment
        // present, header hidden. In every other case, including Back, the normal activity
        // handling applies.
        if (mIfSetKeyListener && mContactFragment != null && mHeadView.getVisibility() == View.GONE) {
            return mContactFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Records changes only as flags. The reload work is done later in onResume, so changes made
     * from other screens apply when this screen returns.
     */
    private ContactChangeManager.OnContactChangeListener contactChangeListener = new ContactChangeManager.OnContactChangeListener() {

        @Override
        public void onContactChange() {

            Log.d(TAG, "OnContactChangeListener");
            // Triggers a full reload of records and contacts on the next resume.
            mNeedRefresh = true;
        }

        @Override
        public void onContactAdd() {
            mHasAddContact = true;
        }

        @Override
        public void onRecordChange() {
            mNeedRefreshRecord = true;

        }
    };


}
