/*
 * Lets the user pick one of six feedback categories, type an optional note of up to 200 characters
 * and send it from the header's right button. A text watcher keeps the note within the cap and
 * updates the live character counter. Sending goes through three gates in order: network
 * connected, a category chosen, and no successful send for that account and category in the last
 * 24 hours. The last successful send time is kept in SettingPreference, keyed by customer id and
 * category, and is written only after the server answers with result code 0.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.util.ToastUtils;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;
import com.zalmevik.hiphone.videochat.view.CommonLoadingDialog;
import com.zalmevik.hiphone.videochat.view.MultiLineRadioGroup;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.bean.OpinionFeedbackDataReply;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.SettingPreference;
import com.zalmevik.videochat.base.util.network.NetStatusUtil;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BasePhoneActivity {
    private MultiLineRadioGroup mMultiLineRadioGroup;
    private EditText mFeedEditTextView;
    private TextView mMaxWordsTextView;
    /**
     * Limit on the note, counted in Java chars (UTF-16 units); used both to cut the text and to
     * fill the counter.
     */
    private final int maxLength = 200;
    private CommonHeadView commonHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        setViewListener();
        // The counter is filled with 0 here because the watcher only runs after the first edit.
        String maxWordsText = String.format(
                getResources().getString(R.string.opinion_max_edit_text), 0);
        mMaxWordsTextView.setText(maxWordsText);
    }

    private void setViewListener() {
        mFeedEditTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Text over the cap is cut to its first maxLength chars. Calling setText makes the
            // watcher run again with exactly 200 chars, and that inner run takes the else branch.
            // For example, pasting 250 chars keeps chars 0–199, puts the caret at 200 and shows
            // 200 in the counter.
            @Override
            public void afterTextChanged(Editable s) {
                Log.d("edit", s.toString());
                String maxWordsText;
                if (!TextUtils.isEmpty(s)) {
                    int currentLength = s.toString().length();
                    if (currentLength > maxLength) {
                        String afterSubString = s.toString().substring(0, maxLength);
                        mFeedEditTextView.setText(afterSubString);
                        // setText moves the caret to the start, so it is put back at the end of
                        // the cut text.
                        mFeedEditTextView.setSelection(maxLength);
                        maxWordsText = String.format(
                                getResources().getString(R.string.opinion_max_edit_text),
                                maxLength);
                    } else {
                        maxWordsText = String.format(
                                getResources().getString(R.string.opinion_max_edit_text),
                                s.length());
                    }
                } else {
                    // Empty text reaches here, so the counter shows 0.
                    maxWordsText = String.format(
                            getResources().getString(R.string.opinion_max_edit_text),
                            s.length());
                }
                mMaxWordsTextView.setText(maxWordsText);
            }
        });
    }

    /**
     * 初始化界面View
     */
    private void initView() {
        mMultiLineRadioGroup = (MultiLineRadioGroup) findViewById(R.id.feedback_radio_group);
        mFeedEditTextView = (EditText) findViewById(R.id.feedback_edit_text);
        mMaxWordsTextView = (TextView) findViewById(R.id.feedback_max_word_text_view);

        commonHeadView = (CommonHeadView) findViewById(R.id.feedback_head_view);
        // One click listener serves both header buttons and tells them apart by the view instance.
        // Back closes the screen and the right end layout sends.
        commonHeadView.setCommonHeadViewListener(new CommonHeadView.CommonHeadViewListener() {
            @Override
            public void commonHeadView(final LinearLayout backButtonLayout, TextView title,
                                       final LinearLayout rightButtonEndLayout, LinearLayout rightButtonLayout,
                                       View.OnClickListener clickListener) {
                View.OnClickListener headClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.equals(backButtonLayout)) {
                            FeedbackActivity.this.finish();
                        } else if (view.equals(rightButtonEndLayout)) {
                            sendFeedback();
                        }
                    }
                };
                //设置返回键
                backButtonLayout.setVisibility(View.VISIBLE);
                backButtonLayout.setOnClickListener(headClickListener);
                title.setVisibility(View.VISIBLE);
                title.setText(FeedbackActivity.this.getResources().getString(R.string.my_feedback_title));
                rightButtonEndLayout.setVisibility(View.VISIBLE);
                rightButtonEndLayout.setOnClickListener(headClickListener);
                // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices keep
                // the default background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rightButtonEndLayout.setBackground(null);
                }
            }
        });

        // The right end shows the send text instead of an icon; the text sits inside
        // rightButtonEndLayout, which holds the click listener.
        commonHeadView.setRightButtonEndVisibility(View.GONE);
        commonHeadView.setRightEndText(R.string.opinion_send_text);
        commonHeadView.setRightTextEndVisibility(View.VISIBLE);

    }

    /**
     * 发送建议
     */
    private void sendFeedback() {
        // Checks run in this order, so an offline user gets the network toast even if no category
        // is chosen.
        if (!NetStatusUtil.isNetworkConnect(this)) {
            ToastUtils.getInstance(this).showToastPhone(
                    getString(R.string.tip_network_fail));
            return;
        } else if (getOpinionPosition(mMultiLineRadioGroup
                .getCheckedRadioButtonId()) == -1) {
            Toast.makeText(this, R.string.opinion_no_choose, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Category code from getOpinionPosition; at this point it is known not to be -1.
            int relaOpinionPosition = getOpinionPosition(mMultiLineRadioGroup
                    .getCheckedRadioButtonId());
            String userFeedbackInfoText;
            // The note may be empty; only the category is required. A null Editable is sent as "".
            if (mFeedEditTextView.getText() == null) {
                userFeedbackInfoText = "";
            } else {
                userFeedbackInfoText = mFeedEditTextView.getText().toString();
            }

            // Captured before the request, so a successful send is recorded with the time of the
            // tap, not of the reply.
            final long currentTime = System.currentTimeMillis() / 1000; //秒为单位

            // One timestamp per account and category, so sending category 3 does not block
            // category 2. -1 means this pair has never been sent successfully.
            final long preferenceSendTime = SettingPreference.getInstance(this).getLong("preferenceSendTime" + RefreshUtils.getInstance().getCustomerId() + relaOpinionPosition, -1);
            // Window of 86400 seconds. For example, last send at 1000 and now 50000 gives 49000,
            // which is blocked; now 90000 gives 89000, which is sent. The -1 check stops a
            // never-sent pair from being treated as recent.
            if (currentTime - preferenceSendTime <= 24 * 60 * 60 && preferenceSendTime != -1) {
                Toast.makeText(this, getResources().getString(R.string.feedback_has_send), Toast.LENGTH_SHORT).show();
            } else {

                final int finalRelaOpinionPosition = relaOpinionPosition;
                final CommonLoadingDialog dialog = new CommonLoadingDialog(this);
                dialog.show();

                // The dialog stays up until the callback, which also carries the category in a
                // final copy for the preference key.
                TeleService.getInstance(getApplicationContext()).postOpinionFeedbackData(relaOpinionPosition, userFeedbackInfoText, 0, new DataRetrieveListener() {
                    @Override
                    public void dataRetrieved(int requestId, Object obj) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A null reply only closes the dialog; no toast is shown and nothing is
                        // stored.
                        if (obj != null) {
                            OpinionFeedbackDataReply reply = (OpinionFeedbackDataReply) obj;
                            if (reply.getResult_code() == 0) {
                                Toast.makeText(FeedbackActivity.this, FeedbackActivity.this.getResources().getString(R.string.feedback_send_success), Toast.LENGTH_SHORT).show();
                                // The timestamp is written only on result code 0, so a failed send
                                // does not start the 24-hour block.
                                SettingPreference.getInstance(FeedbackActivity.this).putLong("preferenceSendTime" + RefreshUtils.getInstance().getCustomerId() + finalRelaOpinionPosition, currentTime);
                            } else {
                                Toast.makeText(FeedbackActivity.this, FeedbackActivity.this.getResources().getString(R.string.feedback_send_failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Maps the checked button id to the category code sent to the server. Buttons 2 and 3 map to 3
     * and 2; the others keep their own number (1, 4, 5, 6).
     */
    private int getOpinionPosition(int id) {

        int opinionPosition;

        if (id == R.id.feedback_radio_button_1) {
            opinionPosition = 1;
        } else if (id == R.id.feedback_radio_button_2) {
            opinionPosition = 3;
        } else if (id == R.id.feedback_radio_button_3) {
            opinionPosition = 2;
        } else if (id == R.id.feedback_radio_button_4) {
            opinionPosition = 4;
        } else if (id == R.id.feedback_radio_button_5) {
            opinionPosition = 5;
        } else if (id == R.id.feedback_radio_button_6) {
            opinionPosition = 6;
        } else {
            // Any id that is none of the six buttons, including no selection, gives -1, which
            // sendFeedback treats as "nothing chosen".
            opinionPosition = -1;
        }

        Log.d("opinion", "========    opinionPosition    : " + opinionPosition);

        return opinionPosition;
    }

}
