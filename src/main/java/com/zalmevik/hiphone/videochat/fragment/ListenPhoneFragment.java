package com.zalmevik.hiphone.videochat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.ToastUtils;
import com.zalmevik.hiphone.videochat.view.CustomDialog;
import com.zalmevik.hiphone.videochat.view.HeadLayoutView;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.presenter.listening.IListeningContract;
import com.zalmevik.videochat.base.presenter.listening.ListeningPresenter;
import com.zalmevik.videochat.base.util.SettingPreference;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.zalmevik.videochat.base.util.network.NetStatusUtil;

public class ListenPhoneFragment extends ChatBaseFragment implements IListeningContract.IListeningView {

    public static final String TAG = ListenPhoneFragment.class.getSimpleName();

    @BindView(R.id.layout_background)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.head_layout)
    HeadLayoutView mHeadLayout;
    @BindView(R.id.tx_caller_name)
    TextView mCallerNameTx;
    @BindView(R.id.tx_chat_status)
    TextView mChatStatsTx;
    @BindView(R.id.img_chat_style)
    ImageView mChatStyleImg;
    @BindView(R.id.tx_time)
    Chronometer mTimeTx;
    @BindView(R.id.img_deny)
    ImageView mDenyImg;
    @BindView(R.id.img_accept)
    ImageView mAcceptImg;
    @BindView(R.id.img_change_type)
    ImageView mChangeTypeImg;
    @BindView(R.id.tx_change_type)
    TextView mChangeTypeTx;

    private ListeningPresenter mPresenter;
    private ChatSessionContext mSessionContext;
    private Contact mContact;
    private OnListening mOnListener;

    /**
     * Only the session is stored, in a field and in the arguments from which onCreate reads it back
     * when the system recreates the fragment; the contact arrives later through setContactInfo.
     */
    public static ListenPhoneFragment newInstance(ChatSessionContext context) {
        ListenPhoneFragment listenFragment = new ListenPhoneFragment();
        listenFragment.mSessionContext = context;
        Bundle args = new Bundle();
        args.putSerializable("chat_session", context);
        listenFragment.setArguments(args);
        return listenFragment;
    }

    public void setActivityListener(OnListening onListening) {
        mOnListener = onListening;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mSessionContext == null && getArguments() != null) {
            mSessionContext = (ChatSessionContext) getArguments().getSerializable("chat_session");
        }
        mPresenter = new ListeningPresenter(mSessionContext, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listening, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookup and ringing start before initView. setContactInfo writes only the name and head
        // views, which initView never touches, so the order does not matter.
        mPresenter.queryContact();
        mPresenter.ringVideoCall();
        initView();
    }

    private void initView() {
        mTimeTx.start();
        // Only 0 is treated as audio here, while beginChat treats only 1 as video. For example,
        // call_type 2 shows the video labels but starts voice.
        if (mSessionContext.call_type == 0) {
            //audio
            mChatStatsTx.setText(R.string.voice_invite);
            mChatStyleImg.setImageResource(R.drawable.icon_voice);
            // Switching to voice is offered only for video calls.
            mChangeTypeImg.setVisibility(View.GONE);
            mChangeTypeTx.setVisibility(View.GONE);
        } else {
            //video
            mChatStatsTx.setText(R.string.listen_title);
            mChatStyleImg.setImageResource(R.drawable.dial_btn_video);
            mChangeTypeImg.setVisibility(View.VISIBLE);
            mChangeTypeTx.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.img_deny, R.id.img_accept, R.id.img_change_type})
    void handleClick(View view) {
        switch (view.getId()) {
            case R.id.img_deny:
                mPresenter.handleCall(false);
                break;
            case R.id.img_accept:
                handleDataTraffic(false);
                break;
            case R.id.img_change_type:
                // The session is switched to voice before the traffic check, so beginChat takes
                // the voice path once the change goes through.
                mSessionContext.call_type = 0;
                handleDataTraffic(true);
                break;
            default:
                break;
        }
    }

    /**
     * On mobile data with the reminder on, the action waits for the dialog's continue button. On
     * other networks, or with the reminder off, it runs at once.
     */
    private void handleDataTraffic(final boolean isChangeVoice) {
        if (NetStatusUtil.isDataConnect(mActivity)) {
            SettingPreference sp = SettingPreference.getInstance(mActivity);
            // The flag is per customer, for example id 42 reads "isTrafficReminder42". An unset
            // key counts as reminder on.
            boolean flag = sp.getBoolean("isTrafficReminder" + RefreshUtils.getInstance().getCustomerId(), true);
            if (flag) {
                final CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setMessage(mActivity.getString(R.string.tip_use_data_network));
                // Not cancelable, so only its two buttons close it. Cancel just dismisses and
                // leaves the call ringing.
                customDialog.setCancelable(false);

                customDialog.setNegativeButton(mActivity.getString(R.string.data_network_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });
                customDialog.setPositiveButton(mActivity.getString(R.string.data_network_continue),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                if (isChangeVoice) {
                                    mPresenter.changeCallType();
                                } else {
                                    mPresenter.handleCall(true);
                                }
                            }
                        });
                customDialog.show();
                // Without this return the call would be answered or switched before the user
                // confirms.
                return;
            }
        }

        if (isChangeVoice) {
            mPresenter.changeCallType();
        } else {
            mPresenter.handleCall(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            // If the screen closes while the activity is finishing, the call is declined, whether
            // it was answered or not.
            if (mActivity != null && mActivity.isFinishing()) {
                mPresenter.handleCall(false);
            }
        }
        mTimeTx.stop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setDenyView() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void showErrorView(String errorTip) {
        if (mActivity != null) {
            if (!TextUtils.isEmpty(errorTip)) {
                ToastUtils.getInstance(mActivity).showToastPhone(errorTip);
            }
            mActivity.finish();
        }
    }

    @Override
    public void beginChat(int remoteDeviceType) {
        if (mOnListener != null) {
            // The voice path passes mContact, which is null when the lookup found no contact.
            if (mSessionContext.call_type == 1) {
                //video call
                mOnListener.videoCall(remoteDeviceType);
            } else {
                //audio call
                mOnListener.voiceCall(mContact);
            }
        }
    }

    @Override
    public void setContactInfo(Contact contact) {
        LogUtil.i(TAG, "setContactInfo " + contact);
        mContact = contact;
        // A null contact shows the raw caller number from the session. An empty name shows the
        // contact's number and leaves the head title unset.
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getName())) {
                mCallerNameTx.setText(contact.getName());
                String pic = APPUtil.getPicString(contact.getName());
                mHeadLayout.setTitle(pic);
            } else {
                mCallerNameTx.setText(String.valueOf(contact.getNumber()));
            }
        } else {
            mCallerNameTx.setText(String.valueOf(mSessionContext.call_customer_number));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.i(TAG, "dispatchKeyEvent " + event);
        boolean result = false;
        // Back declines the call and consumes the key (true), unlike CallPhoneFragment, which
        // passes it on.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogUtil.i(TAG, "handle back");
            mPresenter.handleCall(false);
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Set through setActivityListener; beginChat calls one of these, and nothing happens when none
     * is set.
     */
    public interface OnListening {

        void videoCall(int remoteDeviceType);

        void voiceCall(Contact contact);
    }
}
