/*
 * Screen that asks for a mobile verification code and submits it to the account service. The
 * button handler checks the input locally, shows a loading state and runs the request on a new
 * thread, which reports back by posting a Message to mHandler. On error, mHandler shows a toast.
 * On success it shows a success indication and pops this fragment off the back stack 200 ms later.
 * The layout is the reset-password one, relabelled in onCreateView for verification.
 */
package com.zalmevik.hitv.hicloud.account.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

@SuppressLint("NewApi")
public class VerifyMobileFragment extends BaseFragment {

	private static final int MSG_DISMISS = 1;
	private static final int MSG_ERROR = 5;
	private static final int MSG_FINISH = 2;
	
	private static final int MSG_SUCCESS = 4;

	private ImageView mBack;
	private Button  mNextButton;
	private EditText mEditText;
	private TextView mTextView1;
	private TextView mTitle;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				dismissLoading();
				ViewUtil.showToast(mActivity, String.valueOf(msg.obj));				
				break;
			case MSG_SUCCESS:
				// sendMsgTime is reset only on success; error replies leave it as it was.
				AccountApplication.mApp.sendMsgTime = 0;
				successLoading(String.valueOf(msg.obj));
				// The delay keeps the success state visible for 200 ms before MSG_DISMISS hides it
				// and pops the fragment.
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
				break;
			case MSG_DISMISS:
				dismissLoading();
				getFragmentManager().popBackStackImmediate();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.resetpassword_fragment, container, false);
		mTitle = (TextView) v.findViewById(R.id.resetpassword_title);
		mTextView1 = (TextView) v.findViewById(R.id.textView1);
		mNextButton = (Button) v.findViewById(R.id.next); 
		
		// The layout's old_password field is reused as the verification code input.
		mEditText = (EditText) v.findViewById(R.id.old_password);
		mBack = (ImageView) v.findViewById(R.id.imageView1);
		
		mTitle.setText(R.string.verify_mobile);
		mTextView1.setText(R.string.mobile_verifycode);
				mEditText.setHint(R.string.mobile_verifycode);
		mNextButton.setText(R.string.btn_verify);
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStackImmediate();
			}
		});
		
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mEditText.getText().toString().length()==0){
					ViewUtil.showToast(mActivity, mActivity.getResources().getString(R.string.verify_code_null));
					return;
				}
				
				// Codes shorter than six characters are rejected before any request is made;
				// longer ones are sent exactly as typed.
				if(mEditText.getText().toString().length()<6){
					ViewUtil.showToast(mActivity, mActivity.getResources().getString(R.string.verifycodeerror));
					return;
				}
				
				showLoading();
				new Thread(new Runnable() {
					public void run() {
						ReplyInfo reply = null;
						// Without a network, reply stays null and is reported below with the same
						// socket-timeout message as a call that returned nothing.
						if (NetworkUtil.isNetWorkAvailable(mActivity)) {
							HashMap<String, String> paramsMap = new HashMap<String, String>();
							paramsMap.put("accessToken", Global.getToken());
							paramsMap.put("checkCode", mEditText.getText().toString());
							reply = AccountApplication.mApp.mAccountService.verifyMobile(paramsMap);
						}
						Message m = mHandler.obtainMessage();
						if (reply == null) {
							m.what = MSG_ERROR;
							m.obj = mActivity.getResources().getString(R.string.sockettimeout);
						} else if (reply.getReply() != 0) {
							m.what = MSG_ERROR;
							m.obj = mActivity.getResources().getString(ErrorcodeMap.getErrorcode(reply.getError().getErrorCode()));
						} else {
							m.what = MSG_SUCCESS;
							m.obj = mActivity.getResources().getString(R.string.mobileverified);
						}
						m.sendToTarget();
					}
				}).start();				
				
				
			}
		});
		
	
		return v;
	}

	

}
