/*
 * Shows the call history as a list under an 11-digit dial pad, and lets the user call from the pad
 * or from a row. Each typed digit filters the history and the shared contacts list by substring.
 * When the 11th digit is entered, TeleService is asked whether that number is registered, and the
 * reply sets mIsRegisted, mCustomerId and the visibility of the invite layout. The video and voice
 * buttons read mIsRegisted before starting CallPhoneActivity. mStringBuffer holds the typed
 * digits, mOriginResultList the full history, and mHistoryList whatever the adapter is currently
 * drawing. initView must run first, because it sets mDatabaseHelper and creates the adapter that
 * getCallHistory and the search code use.
 */
package com.zalmevik.hiphone.videochat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.activity.MainActivity;
import com.zalmevik.hiphone.videochat.activity.RecordDetailActivity;
import com.zalmevik.hiphone.videochat.activity.chat.CallPhoneActivity;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.ShareUtils;
import com.zalmevik.hiphone.videochat.view.CommonLoadingDialog;
import com.zalmevik.videochat.base.bean.CallRecord;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.QueryRegisterReply;
import com.zalmevik.videochat.base.bean.RegisterStatus;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.BaseUtils;
import com.zalmevik.videochat.base.util.DatabaseHelper;
import com.zalmevik.videochat.base.util.number.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class RecordFragment extends BaseFragment {

    private String TAG = "RecordFragment";

    /**
     * Set in initView from getContext(); the long-press delete thread casts it to MainActivity, so
     * this fragment only works when hosted by that activity.
     */
    private Context mContext;

    //电话拨号键盘
    Button[] mButtons;
    /**
     * mDeleteLayout appears once at least one digit is typed and is hidden again when the buffer
     * empties; mNumberLayout is the dial-pad container toggled by setNumberPadShow, hideNumberPad
     * and row touches.
     */
    private LinearLayout mDeleteLayout, mNumberLayout;
    /**
     * Shown in place of the list when the queried 11-digit number comes back unregistered; tapping
     * it shares through ShareUtils.
     */
    private LinearLayout mInviteLayout;
    /**
     * Index i of this array is the digit appended by the button with that id, so the ids must stay
     * in order 0 to 9.
     */
    int[] mButtonIds = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8,
            R.id.button_9};

    //电话号码
    private StringBuffer mStringBuffer = new StringBuffer();
    /**
     * Shows the contents of mStringBuffer; its hint is the sized "friend" text built in initView.
     */
    private TextView mNumberText;
    /**
     * Toggled by getItemCount, which shows it whenever mHistoryList is empty.
     */
    private TextView mNoRecordText;
    private ImageView mButtonVideo;
    private ImageView mButtonVoice;
    private ImageView mButtonDel;
    /**
     * Reset to false each time the 11th digit is entered and then set from the registration reply;
     * the video and voice buttons refuse to call while it is false.
     */
    private boolean mIsRegisted;
    /**
     * Starts false in initView and becomes true once a query for a valid 11-digit number is sent;
     * only initView sets it back to false.
     */
    private boolean mCanShowInviteLayout;
    //电话拨号键盘

    private long mCustomerId;

    //通讯录号码
    private List<String> mContactNumberList = new ArrayList<>();
    //通讯录号码

    //recyclerview
    private RecordAdapter mRecordAdapter;
    /**
     * The view that is swapped with mInviteLayout depending on the registration reply and on
     * deletions.
     */
    private RecyclerView mRecordRecyclerView;
    /**
     * The list the adapter draws; during a search it is replaced by a new filtered list, otherwise
     * it is the same object as mOriginResultList.
     */
    private List<CallRecord> mHistoryList = new ArrayList<>();
    /**
     * Full call history as loaded by getCallHistory; deleteOnclick restores mHistoryList to this
     * when the last digit is removed.
     */
    private List<CallRecord> mOriginResultList = new ArrayList<>();
    //recyclerview

    private DatabaseHelper mDatabaseHelper;
    /**
     * True while digits are typed; onBindViewHolder then shows the number line with highlighted
     * digits instead of the time and call-type icons.
     */
    private boolean mIsSearch = false;

    //长按连续删除号码
    private boolean mLongClicked = false;
    /**
     * Set when the 11th digit triggers a registration query, so further taps at full length do not
     * query again; any touch on the delete area and any started call clear it.
     */
    private boolean mFullLengthPhone = false;
    //长按连续删除号码

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, as the base fragment adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_record, container, false);

        mContext = getContext();
        mDeleteLayout = (LinearLayout) v.findViewById(R.id.button_del_layout);
        mNumberLayout = (LinearLayout) v.findViewById(R.id.number_layout);

        //邀请界面
        mInviteLayout = (LinearLayout) v.findViewById(R.id.invite_regist_layout);

        // Tapping the invite layout opens the share flow through ShareUtils.
        mInviteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.getInstance(mContext).share();
            }
        });
        mCanShowInviteLayout = false;
        //邀请界面
        Log.v(TAG, "mStringBuffer.initView():");

        // Must be set before getCallHistory below, which reads the database through it.
        mDatabaseHelper = DatabaseHelper.getInstance(mContext);

        mRecordRecyclerView = (RecyclerView) v.findViewById(R.id.record_recyclerView);
        mRecordAdapter = new RecordAdapter();
        // Row size does not depend on content; each row gets a fixed height in onCreateViewHolder.
        mRecordRecyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecordRecyclerView.setLayoutManager(lm);
        mRecordRecyclerView.setAdapter(mRecordAdapter);

        // Runs after the adapter is attached, so the loaded history is drawn immediately.
        getCallHistory();


        mButtons = new Button[mButtonIds.length];

        mNumberText = (TextView) v.findViewById(R.id.number_textView);

        // The hint gets an absolute size in pixels (dip flag false) read from a dimension
        // resource, so the hint size is independent of the typed number's text size.
        SpannableString ss = new SpannableString(mContext.getResources().getString(R.string
                .friend));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) (mContext.getResources().getDimension
                (R.dimen.demen_30)), false);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNumberText.setHint(new SpannedString(ss));
        mNoRecordText = (TextView) v.findViewById(R.id.no_record_textView);

        mButtonDel = (ImageView) v.findViewById(R.id.button_del);
        // The delete icon and its layout stay hidden until the first digit is typed.
        mButtonDel.setVisibility(View.GONE);

        mDeleteLayout.setVisibility(View.GONE);
        // A touch listener rather than a click listener, so holding the area keeps deleting digits
        // until the finger lifts.
        mDeleteLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "onTouch");
                // Any touch here clears the full-length flag, so re-entering an 11th digit after
                // deleting sends a fresh registration query.
                mFullLengthPhone = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "ACTION_DOWN");
                    mLongClicked = true;
                    // A background thread posts deleteOnclick to the UI thread every 200 ms while
                    // mLongClicked stays true. The first deletion happens immediately on press, so
                    // a short tap removes one digit and holding for about one second removes about
                    // five.
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            while (mLongClicked) {
                                ((MainActivity) (mContext)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteOnclick();

                                    }
                                });
                                try {
                                    Thread.sleep(200);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    };
                    t.start();

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release or cancel stops the loop; the thread ends after its current sleep.
                    mLongClicked = false;
                    Log.d(TAG, "ACTION_UP");
                }
                // Consuming every event keeps the gesture on this view, so the matching UP or
                // CANCEL arrives and ends the repeat loop.
                return true;
            }
        });

        mButtonVideo = (ImageView) v.findViewById(R.id.button_video);
        mButtonVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly 11 digits are accepted; any other length shows the invalid-number
                // toast.
                if (mStringBuffer.length() == 11) {

                    // mIsRegisted comes from the last query reply; it stays false while the reply
                    // is pending and when no query was sent because the number starts with 0.
                    if (!mIsRegisted) {
                        APPUtil.getInstance().showToast(mContext, mContext.getResources()
                                .getString(R.string.call_not_regist));
                    } else {
                        mFullLengthPhone = false;

                        Contact contact = new Contact();
                        contact.setCustomerId(mCustomerId);
                        contact.setNumber(NumberUtil.str2Long(mStringBuffer.toString()));
                        Log.v(TAG, "contact.getNumber:" + contact.getNumber());

                        // The name is taken from the first row currently listed, which during a
                        // search is the first record whose number contains the typed digits.
                        if (mHistoryList.size() >= 1) {
                            contact.setName(mHistoryList.get(0).getName());
                        }

                        // Clears the digits and the search flag before leaving; mHistoryList keeps
                        // the last filtered list.
                        setSearchStatusClear();
                        // The video button passes 1 as the call type, matching the callType value
                        // that the list rows treat as video; the voice button below passes 0.
                        CallPhoneActivity.startCallActivity(mContext, contact, 1, 3);
                    }

                } else {
                    Toast.makeText(mContext, R.string.dial_invalid_no, Toast.LENGTH_SHORT).show();
                }

            }
        });
        mButtonVoice = (ImageView) v.findViewById(R.id.button_voice);
        mButtonVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the video button, but starts a voice call with call type 0.
                if (mStringBuffer.length() == 11) {
                    if (!mIsRegisted) {
                        APPUtil.getInstance().showToast(mContext, mContext.getResources()
                                .getString(R.string.call_not_regist));
                    } else {
                        mFullLengthPhone = false;

                        Contact contact = new Contact();
                        contact.setCustomerId(mCustomerId);
                        contact.setNumber(NumberUtil.str2Long(mStringBuffer.toString()));

                        if (mHistoryList.size() >= 1) {
                            contact.setName(mHistoryList.get(0).getName());
                        }

                        setSearchStatusClear();
                        CallPhoneActivity.startCallActivity(mContext, contact, 0, 3);
                    }

                } else {
                    Toast.makeText(mContext, R.string.dial_invalid_no, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each digit button gets its own listener; j is a final copy of i so the listener captures
        // the digit for that button.
        for (int i = 0; i < mButtonIds.length; i++) {
            mButtons[i] = (Button) v.findViewById(mButtonIds[i]);
            final int j = i;
            mButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digits beyond 11 are ignored, but the full-length check below still runs.
                    if (mStringBuffer.length() < 11) {
                        mDeleteLayout.setVisibility(View.VISIBLE);
                        mButtonDel.setVisibility(View.VISIBLE);
                        mStringBuffer.append(String.valueOf(j));
                        mNumberText.setText(mStringBuffer.toString());
                        startToSearch();
                    }
                    // For example, typing 1, 3, 8 and then eight more digits reaches length 11 on
                    // the last tap; the flag makes sure only that tap sends a query.
                    if (mStringBuffer.length() == 11 && !mFullLengthPhone) {
                        mFullLengthPhone = true;
                        mIsRegisted = false;
                        // A leading 0 is rejected with a toast and no query is sent, so
                        // mIsRegisted stays false and the call buttons will refuse the number.
                        if (mStringBuffer.toString().startsWith("0")) {
                            Toast.makeText(mContext, R.string.dial_invalid_no, Toast
                                    .LENGTH_SHORT).show();
                        } else {
                            mCanShowInviteLayout = true;
                            // Snapshot of the digits at send time, compared in the callback to
                            // detect that the user edited the number meanwhile.
                            final String queriedNumber = mStringBuffer.toString();
                            Log.v(TAG, "11 mStringBuffer.toString():" + mStringBuffer.toString
                                    ());
                            // The number is sent as a one-element list of Long.
                            List<Long> numberList = new ArrayList<>();
                            try {
                                numberList.add(Long.parseLong(mStringBuffer.toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.v(TAG, "  numberList " + numberList.toString().replace(" ",
                                    ""));

                            // A loading dialog blocks the screen until the reply arrives.
                            final CommonLoadingDialog dialog = new CommonLoadingDialog(mContext);
                            dialog.show();
                            TeleService.getInstance(getActivity().getApplication())
                                    .queryActivateVideoCallFunctionStatus(numberList, 0, new
                                            DataRetrieveListener() {
                                                @Override
                                                public void dataRetrieved(int requestid, Object
                                                        object) {
                                                    // The dialog is dismissed before the staleness
                                                    // check, so it also closes for replies that are then
                                                    // ignored.
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    // A reply for digits that have changed since the
                                                    // query, for example after a deletion, is dropped
                                                    // without touching any state.
                                                    if (!queriedNumber.equals(mStringBuffer.toString())) {
                                                        return;
                                                    }

                                                    QueryRegisterReply queryRegisterReply =
                                                            (QueryRegisterReply) object;


                                                    // Result code 0 means the reply carries register
                                                    // statuses; only the first status is read, since
                                                    // only one number was sent.
                                                    if (queryRegisterReply.getResult_code() == 0) {
                                                        List<RegisterStatus> registerStatus =
                                                                queryRegisterReply
                                                                        .getRegister_status();

                                                        if (registerStatus != null && registerStatus
                                                                .size() > 0) {
                                                            Log.v(TAG, "  registerStatus" +
                                                                    ".getNumber:" +
                                                                    registerStatus.get(0)
                                                                            .getNumber() + "  " +
                                                                    "getStatus:" + registerStatus
                                                                    .get(0).getStatus() + "  " +
                                                                    "getCustomer_id:" +
                                                                    registerStatus.get(0)
                                                                            .getCustomer_id());
                                                            // A status of 1 marks the number as registered.
                                                            mIsRegisted = registerStatus.get(0)
                                                                    .getStatus() == 1;
                                                            mCustomerId = registerStatus.get(0)
                                                                    .getCustomer_id();
                                                            // A positive customer id is written back to the
                                                            // contacts table for the queried number, taken when
                                                            // the query was sent.
                                                            if (mCustomerId > 0) {
                                                                mDatabaseHelper
                                                                        .updateContactCustomerid
                                                                                (queriedNumber,
                                                                                mCustomerId);

                                                            }

                                                            // An unregistered number hides the list and the
                                                            // empty text and shows the invite layout; otherwise
                                                            // the list is shown again.
                                                            if (!mIsRegisted && mCanShowInviteLayout) {
                                                                mNoRecordText.setVisibility(View.GONE);
                                                                mInviteLayout.setVisibility(View
                                                                        .VISIBLE);
                                                                mRecordRecyclerView.setVisibility(View.GONE);
                                                            } else {
                                                                mInviteLayout.setVisibility(View
                                                                        .GONE);
                                                                mRecordRecyclerView.setVisibility
                                                                        (View.VISIBLE);
                                                            }
                                                        }
                                                    } else {
                                                        // A non-zero result code sets mIsRegisted to true,
                                                        // so the video and voice buttons will start a call
                                                        // for this number anyway.
                                                        mIsRegisted = true;
                                                        Log.v(TAG, "  queryRegisterReply" +
                                                                ".getError_code:" +
                                                                queryRegisterReply
                                                                        .getError_code());

                                                    }
                                                }
                                            });

                        }


                    }
                }
            });
        }


        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * Binds mHistoryList into rows; all row data is read from fragment fields at bind time, so
     * replacing mHistoryList and calling notifyDataSetChanged is how the list is refreshed.
     */
    private class RecordAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            // Inflated with a null parent, so the view has no layout params yet; they are created
            // below when missing.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record, null);
            ViewHolder viewHolder = new RecordItemViewHolder(v);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder
                    .itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams
                        (RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
            // Every row gets the same fixed height from a dimension resource, whatever its
            // content.
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.demen_140);

            v.setLayoutParams(layoutParams);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // Guards against a position outside the current list, which can be replaced between
            // layout passes.
            if (i < 0 || i >= mHistoryList.size()) {
                return;
            }
            if (viewHolder instanceof RecordItemViewHolder) {
                TextView timeText = ((RecordItemViewHolder) viewHolder).mTimeText;
                TextView phoneUnitText = ((RecordItemViewHolder) viewHolder).mPhoneUnitText;
                TextView phoneBottomText = ((RecordItemViewHolder) viewHolder).mPhoneBottomText;
                TextView nameTv = ((RecordItemViewHolder) viewHolder).mNameText;
                FrameLayout headLayout = ((RecordItemViewHolder) viewHolder).mLayoutHead;
                ImageView typeImage = ((RecordItemViewHolder) viewHolder).mTypeImage;
                ImageView infoImage = ((RecordItemViewHolder) viewHolder).mInfoImage;

                CallRecord callRecord = mHistoryList.get(i);

                // Same-day calls show only the time; older ones show the date (see
                // getDateToString).
                timeText.setText(getDateToString(callRecord.getBeginTime()));
                String numberStr = String.valueOf(callRecord.getNumber());
                // Numbers saved in contacts show the record's name; other numbers show the number
                // itself.
                if (mContactNumberList.contains(numberStr)) {
                    phoneUnitText.setText(callRecord.getName());
                } else {
                    phoneUnitText.setText(String.valueOf(numberStr));
                }

                phoneBottomText.setText(numberStr);
                String nameStr = callRecord.getName();
                ((RecordItemViewHolder) viewHolder).mName = nameStr;
                ((RecordItemViewHolder) viewHolder).mNumber = callRecord.getNumber();
                ((RecordItemViewHolder) viewHolder).mCustomerId = callRecord.getCustomerId();

                // The avatar text comes from APPUtil.getPicString applied to the displayed name or
                // number; if it yields text, it is drawn over a plain background, otherwise the
                // default contact image is used.
                if (StringUtils.isNotEmpty(phoneUnitText.getText().toString())) {
                    String picUrl = APPUtil.getPicString(phoneUnitText.getText().toString());
                    if (StringUtils.isNotEmpty(picUrl)) {
                        nameTv.setVisibility(View.VISIBLE);
                        nameTv.setText(picUrl);
                        headLayout.setBackgroundResource(R.drawable.user_opinion_btn_def);
                    } else {
                        nameTv.setVisibility(View.GONE);
                        headLayout.setBackgroundResource(R.drawable.contacts_user);
                    }

                } else {
                    nameTv.setVisibility(View.GONE);
                    headLayout.setBackgroundResource(R.drawable.contacts_user);
                }

                // Search mode shows the number line with highlighted digits and hides the time and
                // icons; normal mode does the reverse.
                if (mIsSearch) {
                    phoneBottomText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);

                    typeImage.setVisibility(View.GONE);
                    infoImage.setVisibility(View.GONE);
                } else {
                    timeText.setVisibility(View.VISIBLE);

                    typeImage.setVisibility(View.VISIBLE);
                    infoImage.setVisibility(View.VISIBLE);
                    phoneBottomText.setVisibility(View.GONE);
                }
                // Colours the first occurrence of the typed digits. For example, number
                // 13812345678 with typed digits "123" gives indexOf 3, so characters 3 to 5 are
                // coloured.
                SpannableStringBuilder style = new SpannableStringBuilder(numberStr);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
                        .getColor(R.color.call_fail_red));
                if (mStringBuffer.length() > 0) {
                    style.setSpan(foregroundColorSpan, numberStr.indexOf(mStringBuffer.toString()),
                            numberStr.indexOf(mStringBuffer.toString()) + mStringBuffer.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                phoneBottomText.setText(style);

                // The colour is reset on every bind because holders are reused; a record with
                // result type 1 is shown in the failure red.
                phoneUnitText.setTextColor(getResources().getColor(R.color.black));
                if (callRecord.getResultType() == 1) {
                    phoneUnitText.setTextColor(getResources().getColor(R.color.call_fail_red));
                }

                // Call type 1 is video, anything else voice; in/out type 0 is incoming and selects
                // the incoming icon.
                if (callRecord.getCallType() == 1) {//视频
                    if (callRecord.getInOutType() == 0) {//呼入
                        typeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                                .video_incoming));
                    } else {
                        typeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                                .video_call));
                    }
                } else {//语音
                    if (callRecord.getInOutType() == 0) {//呼入
                        typeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                                .voice_incoming));
                    } else {
                        typeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                                .voice_call));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Called by RecyclerView whenever it needs the count, which also keeps the empty-list
            // text in step with mHistoryList.
            if (mHistoryList.size() == 0) {
                mNoRecordText.setVisibility(View.VISIBLE);
            } else {
                mNoRecordText.setVisibility(View.GONE);
            }

            return mHistoryList.size();
        }

        /**
         * Holds the row views plus a copy of the bound record's name, number and customer id,
         * which the info button uses when it is tapped.
         */
        private class RecordItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener, OnTouchListener {

            TextView mTimeText;
            TextView mPhoneUnitText;
            TextView mPhoneBottomText;
            TextView mNameText;
            FrameLayout mLayoutHead;
            ImageView mTypeImage;
            ImageView mInfoImage;
            LinearLayout mInfoImageLayout;

            /**
             * Overwritten on every bind, so they always describe the record currently shown in
             * this holder.
             */
            String mName;
            long mNumber;
            long mCustomerId;
            /**
             * Recomputed on every info tap from BaseUtils.sContactsList.
             */
            boolean mIsContact = false;

            RecordItemViewHolder(View view) {
                super(view);

                mTimeText = (TextView) view.findViewById(R.id.time_textView);
                mPhoneUnitText = (TextView) view.findViewById(R.id.phone_textView);
                mPhoneBottomText = (TextView) view.findViewById(R.id.phone_bottom_textView);
                mNameText = (TextView) view.findViewById(R.id.name_textView);
                mLayoutHead = (FrameLayout) view.findViewById(R.id.name_layout);
                mTypeImage = (ImageView) view.findViewById(R.id.type_imageView);
                mInfoImage = (ImageView) view.findViewById(R.id.info_imageView);
                mInfoImageLayout = (LinearLayout) view.findViewById(R.id.info_image_layout);

                // The info area opens RecordDetailActivity for this row, passing the number, the
                // name, a contact object, and whether the number appears in the shared contacts
                // list.
                mInfoImageLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIsContact = false;
                        // Linear scan comparing numbers; mIsContact ends true if any entry
                        // matches.
                        for (CallRecord cr : BaseUtils.sContactsList) {
                            if (cr.getNumber() == mNumber) {
                                mIsContact = true;
                            }
                        }
                        Log.i(TAG, "CurrentChannelViewHolder -> APPUtil.sContactsList=" + BaseUtils.sContactsList.size() + "  mIsContact=" + mIsContact);
                        Intent intent = new Intent(mContext, RecordDetailActivity.class);

                        intent.putExtra("number", mNumber);
                        intent.putExtra("name", mName);
                        intent.putExtra("is_contact", mIsContact);
                        intent.putExtra("from_contact_list", false);

                        Contact contact = new Contact();
                        contact.setCustomerId(mCustomerId);
                        contact.setName(mName);
                        contact.setNumber(mNumber);

                        intent.putExtra("contact", contact);
                        startActivity(intent);
                    }
                });
                // The touch listener only hides the dial pad and returns false, so the click
                // listener still receives the tap.
                view.setOnTouchListener(this);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The row's data is re-read from mHistoryList by adapter position, not from the
                // values cached at bind time.
                int selectedPos = getAdapterPosition();
                String name = mHistoryList.get(selectedPos).getName();
                long number = mHistoryList.get(selectedPos).getNumber();
                long customerId = mHistoryList.get(selectedPos).getCustomerId();
                // Records listed by a search had this flag set to true in startToSearch, so
                // tapping them calls directly without a query.
                boolean flag = mHistoryList.get(selectedPos).isRegisted();

                // A customer id of 0 is looked up in the database by number before the call is
                // made.
                if (customerId == 0) {
                    customerId = mDatabaseHelper.getCustomerIdByBeNumber(String.valueOf(number));
                    Log.v(TAG, "customerId getCustomerIdByBeNumber");
                }

                List<Long> numberList = new ArrayList<>();
                numberList.add(Long.valueOf(number));
                Log.i(TAG, "CurrentChannelViewHolder ->customerId=" + customerId);
                Log.i(TAG, "CurrentChannelViewHolder ->registed=" + flag);

                // Registered records start the call at once, with the record's call type choosing
                // video (1) or voice (0).
                if (flag) {
                    Contact contact = new Contact();
                    contact.setCustomerId(customerId);
                    contact.setName(name);
                    contact.setNumber(number);

                    if (mHistoryList.get(selectedPos).getCallType() == 1) {
                        Log.v(TAG, " 进行视频通话 已开通 numberList " + numberList.toString());
                        CallPhoneActivity.startCallActivity(mContext, contact, 1, 2);
                    } else {
                        Log.v(TAG, " 进行语音通话 已开通 numberList " + numberList.toString());
                        CallPhoneActivity.startCallActivity(mContext, contact, 0, 2);
                    }
                } else {

                    if (mHistoryList.get(selectedPos).getCallType() == 1) {
                        Log.v(TAG, " 进行视频通话 未开通 numberList " + numberList.toString());
                        // Unregistered records first query the registration status;
                        // queryActivateVideoCall starts the call only if the reply says
                        // registered.
                        queryActivateVideoCall(1, numberList, number, name, customerId);
                    } else {
                        Log.v(TAG, " 进行语音通话 未开通 numberList " + numberList.toString());
                        queryActivateVideoCall(0, numberList, number, name, customerId);
                    }
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on a row collapses a visible dial pad.
                if (mNumberLayout != null && mNumberLayout.getVisibility() == View.VISIBLE) {
                    mNumberLayout.setVisibility(View.GONE);
                }
                return false;
            }
        }


    }


    /**
     * Removes the last digit. With more than one digit it re-runs the search on the shorter
     * string, for example "138" becomes "13". Removing the only digit ends search mode and
     * restores the full history. An empty buffer only refreshes the text.
     */
    private void deleteOnclick() {
        // Any deletion leaves the full-length state, so the invite layout is hidden and the list
        // shown.
        mInviteLayout.setVisibility(View.GONE);
        mRecordRecyclerView.setVisibility(View.VISIBLE);
        if (mStringBuffer.length() > 1) {
            mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
            startToSearch();
        } else if (mStringBuffer.length() == 1) {
            mDeleteLayout.setVisibility(View.GONE);
            mButtonDel.setVisibility(View.GONE);
            mIsSearch = false;
            mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
            // Points back at the full history list that getCallHistory stored, not a copy.
            mHistoryList = mOriginResultList;
            mRecordAdapter.notifyDataSetChanged();
            mInviteLayout.setVisibility(View.GONE);
            mRecordRecyclerView.setVisibility(View.VISIBLE);
        }
        mNumberText.setText(mStringBuffer.toString());
    }

    /**
     * Builds a filtered list. It first adds history records whose number contains the typed
     * digits, then matching entries from BaseUtils.sContactsList. It removes repeated numbers,
     * keeping the first, so a number in both lists keeps its history row.
     */
    private void startToSearch() {
        mIsSearch = true;

        List<CallRecord> resultList = new ArrayList<>();

        Log.v(TAG, "startToSearch mStringBuffer " + mStringBuffer.toString());
        for (CallRecord cr : mOriginResultList) {
            if (String.valueOf(cr.getNumber()).contains(mStringBuffer.toString())) {


                // Sets the registered flag on the shared record objects, which also live in
                // mOriginResultList, so the flag stays after the search ends.
                cr.setRegisted(true);
                resultList.add(cr);
            }
        }

        Log.v(TAG, "startToSearch sContactsList " + BaseUtils.sContactsList.size());
        for (CallRecord cr : BaseUtils.sContactsList) {
            if (String.valueOf(cr.getNumber()).contains(mStringBuffer.toString())) {
                resultList.add(cr);
            }
        }

        List<Long> numberList = new ArrayList<>();

        List<CallRecord> newResultList = new ArrayList<>();
        for (CallRecord cr : resultList) {
            // contains compares a boxed Long with Long.equals, so duplicates are detected by
            // numeric value.
            if (!numberList.contains(cr.getNumber())) {
                newResultList.add(cr);
                numberList.add(Long.valueOf(cr.getNumber()));
            }
        }

        Log.v(TAG, "startToSearch newResultList " + newResultList.size());
        // The filtered list replaces mHistoryList while mOriginResultList keeps the full history
        // for deleteOnclick to restore.
        mHistoryList = newResultList;
        mRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the typed digits, hides the delete controls and leaves search mode; the list contents
     * are not reloaded here.
     */
    public void setSearchStatusClear() {
        Log.v(TAG, "setSearchStatusClear ");
        mNumberText.setText("");
        mStringBuffer.setLength(0);
        mDeleteLayout.setVisibility(View.GONE);
        mButtonDel.setVisibility(View.GONE);
        mIsSearch = false;
    }

    /**
     * Hides the dial pad if it has been created and is not already gone.
     */
    public void hideNumberPad() {
        if (mNumberLayout != null && mNumberLayout.getVisibility() != View.GONE) {
            mNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the dial pad and returns true when it ends up visible, or when the layout has not
     * been created yet.
     */
    public boolean setNumberPadShow() {
        boolean flag = false;
        if (mNumberLayout != null) {
            if (mNumberLayout.getVisibility() == View.VISIBLE) {
                mNumberLayout.setVisibility(View.GONE);

            } else {
                mNumberLayout.setVisibility(View.VISIBLE);
                flag = true;
            }
        } else {
            flag = true;

        }
        return flag;
    }

    /**
     * Queries one number's registration status and, if the first status is 1, starts a call of the
     * given type with the supplied name, number and customer id. Otherwise it shows the
     * not-registered toast. No loading dialog is shown, and a non-zero result code is only logged.
     */
    private void queryActivateVideoCall(final int type, List<Long> numberList, final long number, final String name, final long customerId) {
        TeleService.getInstance(getActivity().getApplication())
                .queryActivateVideoCallFunctionStatus(numberList, 0, new DataRetrieveListener() {
                    @Override
                    public void dataRetrieved(int requestid, Object object) {
                        QueryRegisterReply queryRegisterReply = (QueryRegisterReply) object;


                        if (queryRegisterReply.getResult_code() == 0) {
                            List<RegisterStatus> registerStatus = queryRegisterReply
                                    .getRegister_status();

                            if (registerStatus != null && registerStatus.size() > 0) {
                                Log.v(TAG, "  registerStatus" +
                                        ".getNumber:" + registerStatus.get(0)
                                        .getNumber() + "  " +
                                        "getStatus:" + registerStatus.get(0)
                                        .getStatus() + "  customerId:" + customerId);

                                if (registerStatus.get(0).getStatus() == 1) {
                                    Contact contact = new Contact();
                                    contact.setCustomerId(customerId);
                                    contact.setName(name);
                                    contact.setNumber(number);

                                    CallPhoneActivity.startCallActivity(mContext, contact, type, 3);
                                } else {
                                    APPUtil.getInstance().showToast(mContext, mContext
                                            .getResources().getString(R.string.call_not_regist));
                                }
                            }
                        } else {
                            Log.v(TAG, "  queryRegisterReply" +
                                    ".getError_code:" +
                                    queryRegisterReply
                                            .getError_code());

                        }
                    }
                });
    }

    /**
     * Reloads the history from the database and refreshes the contact-number list. It must run
     * after mDatabaseHelper is set in initView; being public, other screens can call it to refresh
     * the list.
     */
    public void getCallHistory() {
        Log.v(TAG, "getCallHistory  ");
        // Clears and refills the list currently referenced by mHistoryList; outside a search this
        // is the same object as mOriginResultList.
        mHistoryList.clear();
        mHistoryList.addAll(mDatabaseHelper.getCallHistory());

        // The contact numbers are refreshed together with the history, so rows bound afterwards
        // decide between name and number against current contacts.
        getContactNumberList();
        //保存到 mOriginResultList中
        mOriginResultList = mHistoryList;

        Log.v(TAG, "getCallHistory mHistoryList size:" + mHistoryList.size());
        if (mRecordAdapter != null) {
            // 如果mRecordAdapter还没设置过adapter的话，则不能调用notifyDataSetChanged
            mRecordAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 获取联系人号码列表
     */
    private void getContactNumberList() {
        // Flattens the stored contacts to number strings, so onBindViewHolder can test membership
        // with String.valueOf(callRecord.getNumber()).
        List<Contact> llusers = new ArrayList<>();

        List<Contact> mContactInfoList = mDatabaseHelper
                .getContactsList();

        llusers.addAll(mContactInfoList);


        // Cleared before refilling so deleted contacts do not linger.
        mContactNumberList.clear();

        for (Contact contact : llusers) {
            mContactNumberList.add(String.valueOf(contact.getNumber()));
        }

    }

    /*
 * 将时间戳转换为时间
 * time：检测的时间
 */
    public String getDateToString(long time) {
        // Formats both the timestamp and now as yyyy/MM/dd. If they fall on the same day, only the
        // time is returned, for example "14:05"; otherwise the date is returned, for example
        // "2021/03/07" style.
        Date d = new Date(time);
        Date today = new Date(System.currentTimeMillis());

        String thisData = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(d);
        String todayData = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(today);
        String date1;
        // StringUtils.equals compares the two day strings, which the formatter never returns as
        // null here.
        if (StringUtils.equals(thisData, todayData)) {
            date1 = new SimpleDateFormat("HH:mm", Locale.CHINESE).format(d);
        } else {
            date1 = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(d);
        }
        return date1;

    }

}
