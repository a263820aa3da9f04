/*
 * Builds a full-screen dialog with a message, up to three buttons, an optional loading image and
 * an optional text field, chosen by a type code. Views are bound in the constructor, so callers
 * set the message, type and buttons first and then call show(). show() lays out the dialog for its
 * type, hides buttons with no text, and opens the window only while the host Activity is not
 * finishing. Tapping the surrounding frame dismisses the dialog while it is cancelable; when it is
 * not, Back can finish the host activity for two specific messages.
 */
package com.zalmevik.hiphone.videochat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.activity.MainActivity;
import com.zalmevik.hiphone.videochat.activity.StartUpActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 客制化dialog
 *
 */

public class CustomDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private static final String TAG = "CustomDialog";
	/**
	 * Type codes read by show(). Any other value skips the per-type layout but still applies the
	 * empty-text hiding.
	 */
	public static final int DIALOG_NORMAL = 0;
	public static final int DIALOG_LOADING = 2;
	public static final int DIALOG_EDIT = 3;
	/**
	 * Starts as DIALOG_NORMAL in the constructor.
	 */
	private int mTypeOfDialog;
	private TextView mTitleTextView;
	private Button mOK;
	private Button mCancel;
	private Button mThird;
	private ImageView mProgressImage;
	private EditText mInputEdit;
	private LinearLayout mLinearLayout;
	private RelativeLayout relativeLayout;
	private FrameLayout mFrameLayout;
	/**
	 * Mirrors the value given to setCancelable, so onBackPressed can tell whether Back should be
	 * handled here.
	 */
	private boolean mCancelable;
	/**
	 * Returns whatever is typed in the input field, which is shown only in DIALOG_EDIT; returns an
	 * empty string if nothing was typed.
	 */
	public String getEditText() {
		return mInputEdit.getText().toString();
	}

	/**
	 * Takes effect at the next show(), which is where the type is read.
	 */
	public void setType(int type) {
		mTypeOfDialog = type;
	}
	/**
	 * Sets the content view here rather than in onCreate, so every view reference exists once the
	 * dialog is constructed and the setters work before show().
	 */
	public CustomDialog(Context context) {
		super(context,R.style.fullscreen_dialog);
		setContentView(R.layout.custom_dialog);
		mTypeOfDialog = DIALOG_NORMAL;
		mContext = context;
		mTitleTextView = (TextView) findViewById(R.id.titletext);
		mOK = (Button) findViewById(R.id.confirmbutton);
		mCancel = (Button) findViewById(R.id.cancelbutton);
		mThird = (Button)findViewById(R.id.thirdbutton);
		mProgressImage = (ImageView) findViewById(R.id.progress_img);
		relativeLayout = (RelativeLayout) findViewById(R.id.progress_container);
		mInputEdit = (EditText) findViewById(R.id.edittext);
		mLinearLayout = (LinearLayout) findViewById(R.id.button_liearlayout);
		mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_click);
		// Registered now because mCancelable starts as true.
		mFrameLayout.setOnClickListener(this);
		setLoadingGif();
		mCancelable = true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning true consumes every keyboard action from the input field, so the action key
		// has no default effect.
		mInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				return true;
			}
		});
	}
	/**
	 * Besides the Dialog flag, this toggles whether the surrounding frame reacts to taps, since
	 * onClick dismisses without checking mCancelable.
	 */
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		mCancelable = flag;
		if(mCancelable){
			mFrameLayout.setClickable(true);
			mFrameLayout.setOnClickListener(this);
		}else{
			mFrameLayout.setClickable(false);
		}
	}
	public void setMessage(CharSequence message) {
		mTitleTextView.setText(message);
	}
	/**
	 * A null or empty text leaves the button's earlier text and listener in place. A button whose
	 * text is still empty when show() runs is hidden.
	 */
	public void setNegativeButton(String text,View.OnClickListener listener) {
		if (StringUtils.isNotEmpty(text)) {
			mCancel.setText(text);
			mCancel.setOnClickListener(listener);
		}
	}
	public void setPositiveButton(String text,View.OnClickListener listener) {
		if (StringUtils.isNotEmpty(text)) {
			mOK.setText(text);
			mOK.setOnClickListener(listener);
		}
	}
	public void setNeutralButton(String text,View.OnClickListener listener) {
		if (StringUtils.isNotEmpty(text)) {
			mThird.setText(text);
			mThird.setOnClickListener(listener);
		}
	}

	/**
	 * Calls super first, and Dialog cancels only when cancelable. When not cancelable, the
	 * displayed message is compared with two string resources to choose which host activity to
	 * finish.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!mCancelable) {
			// Example: a non-cancelable dialog showing the need_login text inside MainActivity
			// finishes that activity; the same text in any other activity does nothing.
			if (StringUtils.equals(mTitleTextView.getText().toString(), mContext.getResources().getString(R.string.need_login))) {
				Log.d(TAG, " onBackPressed() need_login()");
				try{
					if (mContext instanceof MainActivity) {
						((MainActivity)mContext).finish();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			} else	if (StringUtils.equals(mTitleTextView.getText().toString(), mContext.getResources().getString(R.string.need_band_phone))) {
				Log.d(TAG, " onBackPressed() need_band_phone()");
				try{
					if (mContext instanceof StartUpActivity) {
						((StartUpActivity)mContext).finish();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	@Override
    public void show() {
    	// The per-type layout comes first; the checks after the switch then hide any button that
    	// is left without text.
    	switch (mTypeOfDialog) {
		case DIALOG_NORMAL:
			mInputEdit.setVisibility(View.GONE);
			relativeLayout.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mOK.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.VISIBLE);
			// Example: a normal dialog with only a positive button set hides Cancel here and gives
			// OK the centered shape.
			if(StringUtils.isEmpty(mCancel.getText())) {
				mCancel.setVisibility(View.GONE);
				mOK.setBackgroundResource(R.drawable.center_btn_shape);
			}
			mThird.setVisibility(View.VISIBLE);
			break;
		case DIALOG_LOADING:
			// Loading mode left-aligns the message and shows the container holding the loading
			// image.
			mTitleTextView.setGravity(Gravity.LEFT);
			relativeLayout.setVisibility(View.VISIBLE);
			mInputEdit.setVisibility(View.GONE);
			mOK.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.VISIBLE);
			mThird.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.VISIBLE);
			break;
		case DIALOG_EDIT:
			relativeLayout.setVisibility(View.GONE);
			mInputEdit.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.GONE);
			mOK.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.VISIBLE);
			mThird.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.VISIBLE);
		    break;
		default:
			break;
		}
    	if (StringUtils.isEmpty(mOK.getText())) {
    		mOK.setVisibility(View.GONE);
		}
    	if (StringUtils.isEmpty(mCancel.getText())) {
    		mCancel.setVisibility(View.GONE);
		}
    	if (StringUtils.isEmpty(mThird.getText())) {
    		mThird.setVisibility(View.GONE);
		}
    	// Example: if no button text was ever set, all three buttons are gone, so the whole button
    	// row is hidden and only the message remains.
    	if (mOK.getVisibility() == View.GONE
				&& mCancel.getVisibility() == View.GONE
				&& mThird.getVisibility() == View.GONE) {
    		mLinearLayout.setVisibility(View.GONE);
		}
		// The cast requires the context to be an Activity. Showing a window for a finishing
		// activity is skipped, and any exception from show is caught and printed.
		if (!((Activity)mContext).isFinishing()) {
			try {
				super.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

    @Override
    public void onClick(View view) {
    	// Only the surrounding frame is registered with this listener; other ids fall through to
    	// default.
    	int id = view.getId();
    	switch (id) {
		case R.id.frameLayout_click:
			CustomDialog.this.dismiss();
			break;

		default:
			break;
		}
    }

    /**
     * Uses the same loading drawable as CommonLoadingDialog and loads it at construction into the
     * progress image.
     */
    private void setLoadingGif() {
        String mPath = "android.resource://" + mContext.getPackageName() + "/" + R.drawable.videochat_loading;
        Glide.with(mContext).load(mPath).into(mProgressImage);
    }
}
