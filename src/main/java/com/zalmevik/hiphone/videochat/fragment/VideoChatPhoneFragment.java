/*
 * Runs an active call screen: it builds a video or voice view from the session's call type, wires
 * its hang-up control and drives a ChatPresenter through the IChatView callbacks. newInstance
 * stores session and contact both as fields and as serializable arguments. onCreate restores them
 * if the fields are empty and builds the presenter, onCreateView picks the view, and onViewCreated
 * wires it and calls handleTalking. The shared VideoCallManager is resumed and paused with the
 * fragment and has its streams stopped and released when the view goes away. onDestroy detaches
 * and hangs up, and Back also hangs up instead of leaving.
 */
package com.zalmevik.hiphone.videochat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.ToastUtils;
import com.zalmevik.hiphone.videochat.view.chat.VideoChatView;
import com.zalmevik.hiphone.videochat.view.chat.VoiceChatView;
import com.zalmevik.videochat.base.bean.ChatSessionContext;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.presenter.chating.ChatPresenter;
import com.zalmevik.videochat.base.presenter.chating.IChatingContract;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.alberio.wsrtcvideocallsdk.VideoCallManager;

/**
 * Description 打电话
 */

public class VideoChatPhoneFragment extends ChatBaseFragment implements IChatingContract.IChatView {
    public static final String TAG = "VideoChatPhoneFragment";
    private Contact mContact;
    private ChatPresenter mPresenter;
    private VideoChatView mVideoChatView;
    private VoiceChatView mVoiceChatView;
    private ChatSessionContext mSessionContext;
    private long mCustomerId;

    /**
     * Session and contact are set directly on the instance and kept in the arguments too, from
     * which onCreate reads them back when the system recreates the fragment. onCreate reads them
     * to build the presenter.
     */
    public static VideoChatPhoneFragment newInstance(ChatSessionContext sessionContext,Contact contact){
        VideoChatPhoneFragment videoChatFragment =new VideoChatPhoneFragment();
        videoChatFragment.mContact=contact;
        videoChatFragment.mSessionContext=sessionContext;
        Bundle args = new Bundle();
        args.putSerializable("chat_session", sessionContext);
        args.putSerializable("key_contact", contact);
        videoChatFragment.setArguments(args);
        return videoChatFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are null when the system recreated the fragment through its no-argument
        // constructor, so the arguments are the fallback.
        if(mSessionContext==null && getArguments()!=null){
            mSessionContext=(ChatSessionContext) getArguments().getSerializable("chat_session");
            mContact=(Contact) getArguments().getSerializable("key_contact");
        }
        // The presenter must exist before onViewCreated, which calls handleTalking, and before any
        // hang-up listener fires.
        mPresenter=new ChatPresenter(mSessionContext,this, mContact);


    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // call type 1 is a video call, anything else a voice call
        if(mSessionContext.call_type==1){
            // Only one of the two view fields is ever set, so the null checks elsewhere tell a
            // video call from a voice call.
            mVideoChatView=new VideoChatView(mActivity,mSessionContext);
            return mVideoChatView;
        }else{
            mVoiceChatView=new VoiceChatView(mActivity);
            return mVoiceChatView;
        }
    }

    /**
     * 呼叫第2阶段改变视频显示
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // For in_out_type 1 the two layout stages are reapplied in order, first stage 1 then
            // stage 2. For a voice call both calls do nothing because mVideoChatView is null.
            if(mSessionContext.in_out_type==1){
                initSurfaceLayoutStage1();
                initSurfaceLayoutStage2();
            }
        }
    }
    public void initSurfaceLayoutStage1(){
        if(mVideoChatView!=null){
            mVideoChatView.initSurfaceLayoutStage1();
        }
    }
    public void initSurfaceLayoutStage2(){
        if(mVideoChatView!=null){
            mVideoChatView.initSurfaceLayoutStage2();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mVideoChatView!=null){
            initVideoView();
        }else if(mVoiceChatView!=null){
            initVoiceView();
        }
        // Called after the view's controls are wired, so the call proceeds with hang-up already
        // available.
        mPresenter.handleTalking();
    }

    private void initVoiceView(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.img_deny) {
                    if(mPresenter!=null){
                        mPresenter.hangUp(true);
                    }
                }
            }
        };
        mVoiceChatView.mDenyImg.setOnClickListener(listener);
        // With an empty name only the number is shown, and the head layout title is left unset.
        if(!TextUtils.isEmpty(mContact.getName())){
            String name= APPUtil.getPicString(mContact.getName());
            mVoiceChatView.mHeadLayout.setTitle(name);
            mVoiceChatView.mNameTx.setText(mContact.getName());
        }else{
            mVoiceChatView.mNameTx.setText(String.valueOf(mContact.getNumber()));
        }
        mVoiceChatView.mTimeTx.start();
    }

    private void initVideoView(){
        if(mVideoChatView!=null && mVideoChatView.mTimeTx!=null){
            mVideoChatView.mTimeTx.start();
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter!=null){
                    mPresenter.hangUp(true);
                }
            }
        };
        if(mVideoChatView.mDenyImg!=null) {
            mVideoChatView.mDenyImg.setOnClickListener(listener);
        }
        if(mVideoChatView.mSmallSurface!=null){//禁止surfaceview盖住提示信息
            mVideoChatView.mSmallSurface.setZOrderOnTop(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The call engine is paused in onStop, not onPause, so it keeps running while the screen
        // is partly covered.
        VideoCallManager.getInstance().resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        VideoCallManager.getInstance().pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pulling is stopped, then pushing, then the manager is released. The video view frees its
        // own resources afterwards.
        VideoCallManager manager=VideoCallManager.getInstance();
        if(manager!=null) {
            manager.stopPull();
            manager.stopPush();
            manager.release();
        }
        if(mVideoChatView!=null){
            mVideoChatView.onRelease();
        }
    }

    @Override
    public void onRemoteCameraStatusChange(boolean isClose) {
        Log.d(TAG,"onRemoteCameraStatusChange "+isClose);
        if(mVideoChatView!=null){
            mVideoChatView.onRemoteCameraStatusChange(isClose);
         // The toast is shown only when the remote camera closes during a video call; voice calls
         // ignore this callback.
         if(isClose){
            ToastUtils.getInstance(mActivity).showToastPhone(getString(R.string.tip_opposite_close));
         }
        }
    }

    @Override
    public void setHangUpView() {
        // The presenter ends the screen through this callback by finishing the host activity.
        if(mActivity!=null){
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            // The view is detached before hangUp(true). hangUp is also reachable from the deny
            // buttons and Back, so it can run more than once in one call.
            mPresenter.detachView();
            mPresenter.hangUp(true);
        }
        if(mVideoChatView!=null){
            // Stops the call timer of whichever view was built.
            mVideoChatView.mTimeTx.stop();
        }else if(mVoiceChatView!=null){
            mVoiceChatView.mTimeTx.stop();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.i(TAG,"dispatchKeyEvent " +event);
        // Only the ACTION_DOWN of Back is consumed. The matching ACTION_UP and all other keys go
        // to the superclass.
        if (event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mPresenter.hangUp(true);//handle back under talking
            LogUtil.i(TAG,"handle back");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.i(TAG,"onTouchEvent "+event);
        return super.onTouchEvent(event);
    }
}
