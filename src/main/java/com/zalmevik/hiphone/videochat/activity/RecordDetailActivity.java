/*
 * Shows one phone number's detail screen: name, number and avatar letter from the launching
 * Intent, a collect toggle, an edit/delete menu and a list of past calls grouped under date
 * headers, all read through DatabaseHelper. The inner adapter flattens the grouped records into
 * one list and treats the first row of each group as a header. The voice and video buttons either
 * start CallPhoneActivity at once or first ask TeleService whether the number has opened the video
 * call service. Which path they take depends on the stored registration flag and on whether the
 * screen was opened from the contact list. Edits come back through onActivityResult, changes are
 * announced through ContactChangeManager, and DataSynEvent posts on EventBus rebuild the call
 * list.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.activity.chat.CallPhoneActivity;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.ContactChangeManager;
import com.zalmevik.hiphone.videochat.util.ShareUtils;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;
import com.zalmevik.hiphone.videochat.view.CommonHeadView.CommonHeadViewListener;
import com.zalmevik.hiphone.videochat.view.CustomDialog;
import com.zalmevik.videochat.base.bean.CallRecord;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.DataSynEvent;
import com.zalmevik.videochat.base.bean.OperationContactsReply;
import com.zalmevik.videochat.base.bean.QueryRegisterReply;
import com.zalmevik.videochat.base.bean.RecordDetail;
import com.zalmevik.videochat.base.bean.RegisterStatus;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通话记录详情界面
 */
public class RecordDetailActivity extends BasePhoneActivity implements OnClickListener {
    
    private static final String KEY_CONTACT = "key_contact";
    private static final String KEY_CALL_TYPE = "key_call_type";
    private String TAG = "RecordDetailActivity";
    
    private TextView mNameTextView,mHeadTextView,mPhoneTextView;
    private ImageView mHeadImageView;
    private Button mEditContactButton,mDeleteContactButton,mClearRecordButton;
    private Button mVoiceChatButton,mVideoChatButton;
    private ListView mRecordListView;
    private RecordDetailAdapter mRecordAdapter;
    private CommonHeadView mHeadView;
    private LinearLayout mPhoneLayout,mEditMenuLayout;
    private FrameLayout mHeadLayout;
    /**
     * One day in milliseconds, 1000*60*60*24 = 86,400,000. getDateToString subtracts it from
     * System.currentTimeMillis() to get the same moment yesterday.
     */
    private int ONE_DAY_SECONDS = 1000 * 60 * 60 * 24;
    private String mName,mHeadStr,mPhoneNumberStr;
    /**
     * Filled from the Intent long extra "number", which is 0 when absent. It is kept in step with
     * mPhoneNumberStr, the string key used for every DatabaseHelper lookup here.
     */
    private Long mPhoneNumber;
    /**
     * Handed as-is to CallPhoneActivity. It is replaced after an edit, and its customer id is
     * updated after a successful registration query.
     */
    private Contact mContact;
    /**
     * Chooses the save or edit label on the edit button, whether delete is shown, and whether the
     * name or the number is displayed as the name.
     */
    private boolean mInContactsList = false;
    private boolean mIsCollected = false;
    /**
     * When true, the adapter's getCount keeps the call list hidden. Unregistered numbers are then
     * checked with the server before a call starts.
     */
    private boolean mFromContactList = false;
    /**
     * Value from DatabaseHelper.checkIfRegisted. A value of 1 makes delete go through TeleService
     * first, and 0 hides the collect button. It is read again before each call attempt.
     */
    private int  mRegistedType = 0;
    private boolean mActivityStop = false;//界面已停止时,不再处理查询结果
    private int mCallSource = 0;//电话来源,1:通讯录、2:最近记录
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        
        // Registered here and unregistered in onDestroy, so refreshRecordList gets DataSynEvent
        // posts for the whole life of the activity, including while it is stopped.
        EventBus.getDefault().register(this);
        initView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Binds the views, then reads the Intent and sets up the header, collect state and call list.
     * It must run after setContentView, because every findViewById here depends on that layout.
     */
    private void initView(){
        mNameTextView = (TextView)findViewById(R.id.name_textView);
        mHeadTextView = (TextView)findViewById(R.id.head_textView);
        mPhoneTextView = (TextView)findViewById(R.id.phone_number_textView);
        mHeadImageView = (ImageView)findViewById(R.id.head_imageView);
        mEditContactButton = (Button)findViewById(R.id.edit_button);
        mDeleteContactButton = (Button)findViewById(R.id.delete_button);
        mClearRecordButton = (Button)findViewById(R.id.clear_record_button);
        mVideoChatButton = (Button) findViewById(R.id.video_chat_button);
        mVoiceChatButton = (Button) findViewById(R.id.voice_chat_button);
        mPhoneLayout = (LinearLayout)findViewById(R.id.phone_layout);
        mHeadLayout = (FrameLayout)findViewById(R.id.head_layout);
        mEditMenuLayout = (LinearLayout) findViewById(R.id.edit_layout);
        mRecordListView = (ListView) findViewById(R.id.record_listview);
        
        mEditContactButton.setOnClickListener(this);
        mDeleteContactButton.setOnClickListener(this);
        mClearRecordButton.setOnClickListener(this);
        mVideoChatButton.setOnClickListener(this);
        mVoiceChatButton.setOnClickListener(this);
        
        // All display state comes from the extras contact, number, name, is_contact,
        // from_contact_list and show_share.
        Intent intent = getIntent();
        if(intent != null){
            mContact = (Contact) intent.getSerializableExtra("contact");
            mPhoneNumber = intent.getLongExtra("number", 0);
            mPhoneNumberStr = String.valueOf(mPhoneNumber);
            mRegistedType = DatabaseHelper.getInstance(this).checkIfRegisted(mPhoneNumberStr);
            mName = intent.getStringExtra("name");
            mInContactsList = intent.getBooleanExtra("is_contact", false);
            mFromContactList = intent.getBooleanExtra("from_contact_list", false);
            // mCallSource records where the screen was opened from and is passed on to
            // CallPhoneActivity: 1 for the contact list, 2 otherwise.
            if(mFromContactList){
                mCallSource = 1;
            }else{
                mCallSource = 2;
            }
            //分享判断
            if(intent.getBooleanExtra("show_share", false)){
                ShareUtils.getInstance(this).share();
            }
            
            mPhoneTextView.setText(mPhoneNumberStr);
            mNameTextView.setText(mName);
            // When getPicString gives a non-empty string, the avatar shows the last character of
            // the name on a white circle; for example, "Anna" shows "a". Otherwise the default
            // contact picture is used.
            mHeadStr = APPUtil.getPicString(mName);
            if(StringUtils.isNotEmpty(mHeadStr)){
                mHeadTextView.setText(mName.substring(mName.length()-1));
                mHeadTextView.setVisibility(View.VISIBLE);
                mHeadLayout.setBackgroundResource(R.drawable.shape_white_circle);
            }else{
                mHeadTextView.setVisibility(View.GONE);
                mHeadLayout.setBackgroundResource(R.drawable.contacts_user);
            }
            
            mHeadView = (CommonHeadView) findViewById(R.id.record_detail_head_view);
            mHeadView.setCommonHeadViewListener(new CommonHeadViewListener() {

                @Override
                public void commonHeadView(final LinearLayout backButtonLayout,
                        TextView title, final LinearLayout rightButtonEndLayout,
                        final LinearLayout rightButtonLayout,
                        OnClickListener clickListener) {
                    // One listener serves all three header buttons and tells them apart by
                    // comparing the clicked view with the layouts the header passed in.
                    OnClickListener onclickListener = new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (v.equals(backButtonLayout)) {
                                finish();
                            } else if (v.equals(rightButtonEndLayout)) {
                                // The right-end menu button toggles the edit/delete menu between
                                // VISIBLE and INVISIBLE.
                                if (mEditMenuLayout.getVisibility() == View.VISIBLE) {
                                    mEditMenuLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    mEditMenuLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (v.equals(rightButtonLayout)) {
                                // The collect button flips the stored collect flag. mIsCollected
                                // and the icon change only when collectContact returns more than
                                // zero; otherwise a failure toast is shown and the state stays as
                                // it was.
                                if (mIsCollected) {
                                    if (DatabaseHelper
                                            .getInstance(RecordDetailActivity.this).collectContact(mPhoneNumberStr, false) > 0) {
                                        mIsCollected = false;
                                        mHeadView.setRightButtonBackground(R.drawable.nav_collect_selector);
                                        APPUtil.getInstance().showToast(RecordDetailActivity.this,
                                                getResources().getString(R.string.uncollect_done));
                                    } else {
                                        APPUtil.getInstance()
                                                .showToast(
                                                        RecordDetailActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.failed));
                                    }
                                } else {
                                    if (DatabaseHelper
                                            .getInstance(RecordDetailActivity.this)
                                            .collectContact(mPhoneNumberStr, true) > 0) {
                                        mIsCollected = true;
                                        mHeadView.setRightButtonBackground(R.drawable.nav_collected_selector);
                                        APPUtil.getInstance().showToast(RecordDetailActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.collect_done));
                                    } else {
                                        APPUtil.getInstance()
                                                .showToast(
                                                        RecordDetailActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.failed));
                                    }
                                }
                                //收藏切换，通知联系人刷新列表
                                ContactChangeManager.notifyContactChanged(true);
                            }
                        }
                    };
                    // The header hands over its button layouts through this callback, and they are
                    // made visible and wired to the shared listener here.
                    backButtonLayout.setVisibility(View.VISIBLE);
                    backButtonLayout.setOnClickListener(onclickListener);
                    rightButtonEndLayout.setVisibility(View.VISIBLE);
                    rightButtonEndLayout.setOnClickListener(onclickListener);
                    rightButtonLayout.setVisibility(View.VISIBLE);
                    rightButtonLayout.setOnClickListener(onclickListener);
                    title.setVisibility(View.VISIBLE);
                    title.setText(R.string.contacts);

                }
            });
            // These are default icons; the collect icon is set again below once the stored collect
            // state is known.
            mHeadView.setRightButtonBackground(R.drawable.nav_collect_selector);
            mHeadView.setRightButtonEndBackground(R.drawable.nav_menu_selector);
            if(mFromContactList){
                mHeadView.setTitle(R.string.contacts);
            }else{
                mHeadView.setTitle(R.string.near_record);
            }
            // A number not saved as a contact shows the number in place of the name, the generic
            // picture, a save button instead of edit, and no delete or collect button.
            if(!mInContactsList){
                mNameTextView.setText(mPhoneNumberStr);
                mHeadTextView.setVisibility(View.GONE);
                mHeadLayout.setBackgroundResource(R.drawable.contacts_user);
                mEditContactButton.setText(getResources().getString(R.string.contact_save));
                mDeleteContactButton.setVisibility(View.GONE);
                mHeadView.setRightButtonVisibility(View.GONE);
            }else{
                mEditContactButton.setText(getResources().getString(R.string.contact_edit));
                mDeleteContactButton.setVisibility(View.VISIBLE);
                mHeadView.setRightButtonVisibility(View.VISIBLE);
            }
        }
        // Read after the Intent block so the icon reflects the database rather than only the
        // default set above.
        mIsCollected = DatabaseHelper
                .getInstance(RecordDetailActivity.this).checkIfCollected(mPhoneNumberStr);
        if (mIsCollected) {
            mHeadView.setRightButtonBackground(R.drawable.nav_collected_selector);
        } else {
            mHeadView.setRightButtonBackground(R.drawable.nav_collect_selector);
        }
        Log.i(TAG," mRegistedType:"+mRegistedType);
        // This runs last, so it decides the collect button's visibility over the contact branch
        // above. An unregistered number (0) has no collect button even when it is a saved contact.
        if (mRegistedType == 0) {
            mHeadView.setRightButtonVisibility(View.GONE);
        }else{
            mHeadView.setRightButtonVisibility(View.VISIBLE);
        }
        // Builds the first adapter; later rebuilds come from refreshRecordList.
        getRecordList();
    }
    
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Clearing the stop flag lets query replies that arrive while the screen is shown act
        // again.
        mActivityStop = false;
        mVoiceChatButton.setClickable(true);
        mVideoChatButton.setClickable(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The call buttons ignore taps while the activity is paused. onResume or a returning
        // server query makes them clickable again.
        mVoiceChatButton.setClickable(false);
        mVideoChatButton.setClickable(false);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // From here on, the server query callback returns early, so a late reply neither starts a
        // call nor shows a toast.
        mActivityStop = true;
    }
    
    /**
     * 刷新电话记录列表
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  
    public void refreshRecordList(DataSynEvent event){
        // ThreadMode.MAIN delivers the event on the main thread, where the adapter and ListView
        // may be touched.
        Log.i(TAG, "refreshRecordList");
        getRecordList();
    }

    private void getRecordList(){
        // A new adapter is built on each call from the current database rows for this number,
        // replacing the previous one.
        RecordDetailAdapter mAdapter = new RecordDetailAdapter(RecordDetailActivity.this, DatabaseHelper.getInstance(this).getRecordList(mPhoneNumberStr));
        mRecordListView.setAdapter(mAdapter);
    }

    /**
     * Flattens a list of RecordDetail groups into rows. A group of size n covers n consecutive
     * positions; its first position is a date header whose item is read as text, and the rest are
     * CallRecord rows.
     */
    public class RecordDetailAdapter extends BaseAdapter {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        
        private List<RecordDetail> mList;
        private LayoutInflater inflater;

        public RecordDetailAdapter(Context context,List<RecordDetail> data) {
            mList = data;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Sums the sizes of the non-null groups; for example, groups of sizes 3 and 2 give 5
            // rows.
            int size = 0;
            if(mList!= null){
                for(RecordDetail record : mList){
                    if(record != null)
                        size += record.size();
                }
            }
            // getCount also drives the layout. With no rows, or when opened from the contact list,
            // the list and clear button are hidden and the phone layout is shown; ListView calls
            // getCount when the adapter is set, so this runs on each rebuild.
            if (size == 0 || mFromContactList) {
                mClearRecordButton.setVisibility(View.GONE);
                mRecordListView.setVisibility(View.GONE);
                mPhoneLayout.setVisibility(View.VISIBLE);
            } else {
                mClearRecordButton.setVisibility(View.VISIBLE);
                mRecordListView.setVisibility(View.VISIBLE);
                mPhoneLayout.setVisibility(View.GONE);
            }
            return size;
        }
        @Override
        public Object getItem(int position) {
            // Walks the groups, subtracting sizes until the position falls inside one. With sizes
            // 3 and 2 and position 4: 4-0 is not below 3, so the counter becomes 3; 4-3=1 is below
            // 2, so item 1 of the second group is returned. Positions past the end give null.
            int counter = 0;
            for(RecordDetail record : mList){
                int size = record.size();
                if((position - counter) < size){
                    return record.getItem(position - counter);
                }
                counter += size;
            }
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view type decides which layout a recycled convertView holds. Because
            // getViewTypeCount returns 2, ListView only passes back a convertView of the same
            // type, so the ViewHolder tag matches the layout.
            int viewType = getItemViewType(position);
            switch (viewType) {
            case TYPE_HEADER:
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_record_title, parent, false);
                    viewHolder.mDateTv = (TextView) convertView.findViewById(R.id.date_textView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Header rows display the group item directly, so getItem at a group's first
                // position must be a CharSequence.
                viewHolder.mDateTv.setText((CharSequence)getItem(position));
                break;
            case TYPE_ITEM:
                ViewHolder childViewHolder;
                if (convertView == null) {
                    childViewHolder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_record_detail, parent, false);
                    childViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.time_textView);
                    childViewHolder.mTypeTv = (TextView) convertView.findViewById(R.id.type_textView);
                    childViewHolder.mInOutTv = (TextView) convertView.findViewById(R.id.in_out_textView);
                    childViewHolder.mDurationTv = (TextView) convertView.findViewById(R.id.duration_textView);
                    convertView.setTag(childViewHolder);
                } else {
                    childViewHolder = (ViewHolder) convertView.getTag();
                }
                // callType 1 is shown as video and any other value as voice. inOutType 1 is shown
                // as outgoing and any other value as incoming. beginTime goes through
                // getDateToTime and duration through toTimeStr.
                CallRecord data = (CallRecord)getItem(position);
                childViewHolder.mTimeTv.setText(getDateToTime(data.getBeginTime()));
                if(data.getCallType() == 1 ){
                    childViewHolder.mTypeTv.setText(getResources().getString(R.string.answer_video));
                }else{
                    childViewHolder.mTypeTv.setText(getResources().getString(R.string.answer_voice));
                }
                if(data.getInOutType() == 1 ){
                    childViewHolder.mInOutTv.setText(getResources().getString(R.string.call_out));
                }else{
                    childViewHolder.mInOutTv.setText(getResources().getString(R.string.call_in));
                }
                childViewHolder.mDurationTv.setText(toTimeStr(data.getDuration()));
                break;
            }
            return convertView;
        }
        
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        
        @Override
        public int getItemViewType(int position) {
            
            // A position is a header exactly when it equals the running total of the earlier group
            // sizes. For example, sizes 3 and 2 make positions 0 and 3 headers and positions 1, 2
            // and 4 items.
            int counter = 0;
            for (RecordDetail record : mList) {
                int size = record.size();
                if ((position - counter) == 0) {
                    return TYPE_HEADER;
                }
                counter += size;
            }
            return TYPE_ITEM;
        }
        @Override
        public boolean isEnabled(int position) {
            // Header rows cannot be clicked. Because areAllItemsEnabled returns false, ListView
            // asks about each row.
            int type = getItemViewType(position);
            return (type != TYPE_HEADER);
        }
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
        /**
         * One holder class serves both layouts: header rows fill only mDateTv, and item rows fill
         * only the other four fields.
         */
        private class ViewHolder {
            TextView mDateTv;
            TextView mTimeTv;
            TextView mTypeTv;
            TextView mInOutTv;
            TextView mDurationTv;
        }
    }
    
    /**
     * Has the public void name(View) form that a layout's android:onClick attribute can target.
     */
    public void back(View view){
        finish();
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit_button:
            // Opens AddEditContactActivity with request code 100, which onActivityResult handles.
            // "edit" is always true; "save" is added only when the button shows the save label,
            // meaning the number is not yet a contact.
            Intent intent = new Intent(this,AddEditContactActivity.class);
            intent.putExtra("number", mPhoneNumber);
            intent.putExtra("name", mName);
            intent.putExtra("collected", mIsCollected);
            intent.putExtra("edit", true);
            if(StringUtils.equals(mEditContactButton.getText(), getResources().getString(R.string.contact_save))){
                intent.putExtra("save", true);
            }
            startActivityForResult(intent, 100);
            // The edit menu is hidden before leaving, so it is closed when the user returns.
            mEditMenuLayout.setVisibility(View.INVISIBLE);
            break;
        case R.id.delete_button:
            // Deletion waits for confirmation in a CustomDialog; the negative button only
            // dismisses it.
            final CustomDialog alertDialog = new CustomDialog(this);
            alertDialog.setMessage(getResources().getString(R.string.contact_delete_alert));

            alertDialog.setPositiveButton(getResources().getString(R.string.common_delete), new OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Log.i(TAG,"删除   mRegistedType:"+mRegistedType+" mPhoneNumberStr："+mPhoneNumberStr+" name："+mName);
                    // A registered number (1) is deleted on the server through TeleService first,
                    // under a progress dialog, and the local row is removed only when the reply's
                    // result_code is 0. For any other value, only the local database row is
                    // removed.
                    if(mRegistedType==1){
                        APPUtil.getInstance().showProgress(RecordDetailActivity.this, getResources().getString(R.string.deleting),true);
                        TeleService.getInstance(getApplication()).deleteContact(mPhoneNumber,0,new DataRetrieveListener() {
                            @Override
                            public void dataRetrieved(int requestType, Object result) {
                                // The reply is cast to OperationContactsReply. The progress dialog
                                // is cancelled after every branch, whether or not the delete
                                // worked.
                                OperationContactsReply deleteContact = (OperationContactsReply)result;
                                if(deleteContact.getResult_code()==0){
                                    Log.v(TAG,"  deleteContact.getResult_code() == 0  getUpdate_time  "+deleteContact.getUpdate_time());
                                    // finish() does not stop the method, so the contact-changed
                                    // notice after it still runs.
                                    if(DatabaseHelper.getInstance(RecordDetailActivity.this).deleteContact(mPhoneNumberStr) > 0){
                                        APPUtil.getInstance().showToast(RecordDetailActivity.this, getResources().getString(R.string.delete_success));
                                        finish();
                                        //删除后，通知联系人刷新列表
                                        ContactChangeManager.notifyContactChanged(true);
                                    }else{
                                        APPUtil.getInstance().showToast(RecordDetailActivity.this, getResources().getString(R.string.failed));
                                    }
                                }else{
                                    Log.v(TAG,"  deleteContact.getError_code:"+deleteContact.getError_code());
                                    APPUtil.getInstance().showToast(RecordDetailActivity.this, getResources().getString(R.string.failed));
                                }
                                APPUtil.getInstance().cancelProgress();
                            }
                        });
                    }else{
                        if(DatabaseHelper.getInstance(RecordDetailActivity.this).deleteContact(mPhoneNumberStr) > 0){
                            APPUtil.getInstance().showToast(RecordDetailActivity.this, getResources().getString(R.string.delete_success));
                            finish();
                            //删除后，通知联系人刷新列表
                            ContactChangeManager.notifyContactChanged(true);
                        }else{
                            APPUtil.getInstance().showToast(RecordDetailActivity.this, getResources().getString(R.string.failed));
                        }
                    }
                }
            });
            alertDialog.setNegativeButton(getResources().getString(R.string.common_cancel), new OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            break;
        case R.id.clear_record_button:
            // A positive return from clearCallRecord counts as success. The list and clear button
            // are then hidden and the phone layout shown directly, without rebuilding the adapter.
            if(DatabaseHelper.getInstance(this).clearCallRecord(mPhoneNumberStr) >0 ){
                APPUtil.getInstance().showToast(this, getResources().getString(R.string.clear_record_success));
                mClearRecordButton.setVisibility(View.GONE);
                mRecordListView.setVisibility(View.GONE);
                mPhoneLayout.setVisibility(View.VISIBLE);

                //删除后，通知联系人刷新列表
                ContactChangeManager.notifyContactChanged(true);
                
            }else{
                APPUtil.getInstance().showToast(this, getResources().getString(R.string.clear_record_failed));
            }
            break;
        case R.id.voice_chat_button:
            Log.i(TAG,"发起语音通话 "+mPhoneNumberStr + " mContact getNumber "+ mContact.getNumber() +" getCustomerId "+ mContact.getCustomerId());
            // Type 0 means a voice call and 1 a video call; the same value is passed on to
            // CallPhoneActivity.
            onChatButtonClick(0);
            break;
        case R.id.video_chat_button:
            Log.i(TAG,"发起视频通话 "+mPhoneNumberStr + " mContact getNumber "+ mContact.getNumber() +" getCustomerId "+ mContact.getCustomerId());
            onChatButtonClick(1);
            break;
        }
    }
    
    private void onChatButtonClick(int type) {
        // The registration flag is read again from the database, because a successful server query
        // marks the number registered between taps.
        mRegistedType = DatabaseHelper.getInstance(RecordDetailActivity.this)
                .checkIfRegisted(mPhoneNumberStr);
        // A call starts at once when the number is registered or the screen came from the
        // recent-records list. Only unregistered numbers opened from the contact list are checked
        // with the server; for example, mRegistedType 0 with mFromContactList true takes the query
        // path.
        if (mRegistedType == 1
                || !mFromContactList) {
            startCallingActivity(type);
        } else {
            queryActivateVideoCall(type);
        }
        Log.i(TAG, "发起通话 type：" + type + " mRegistedType:" + mRegistedType
                + " mPhoneNumberStr：" + mPhoneNumberStr + " name：" + mName);
    }
    
    private void startCallingActivity(int type) {
        Log.i(TAG, " startCallingActivity getNumber "+ mContact.getNumber() 
                + " getName "+mContact.getName() + " getCustomerId "+ mContact.getCustomerId());
        // mCallSource tells CallPhoneActivity whether the call began from contacts (1) or recent
        // records (2). ContactChangeManager is then told that records changed.
        CallPhoneActivity.startCallActivity(this, mContact, type,mCallSource);
        ContactChangeManager.notifyRecordChanged(true);
    }
    
    
    /**
     * 查询对方手机是否开通视频通话服务
     * @param type
     */
    private void queryActivateVideoCall(final int type){
        // The service takes a list, but only this one number is sent, and only the first
        // RegisterStatus of the reply is read.
        List<Long> numberList = new ArrayList<Long>();
        numberList.add(mPhoneNumber);
        Log.v(TAG,"  numberList "+numberList.toString().replace(" ", ""));
        TeleService.getInstance(getApplication()).queryActivateVideoCallFunctionStatus(numberList,0,new DataRetrieveListener() {
            @Override
            public void dataRetrieved(int requestType, Object result) {
                QueryRegisterReply queryRegisterReply = (QueryRegisterReply)result;
                // Replies that arrive after onStop are dropped here; see mActivityStop.
                if(mActivityStop){
                    return;
                }
                // The buttons are made clickable again here, since a pause during the query would
                // have disabled them.
                mVoiceChatButton.setClickable(true);
                mVideoChatButton.setClickable(true);
                if(queryRegisterReply.getResult_code() == 0){
                    List<RegisterStatus> registerStatus = queryRegisterReply.getRegister_status();
                    // A null or empty status list with result_code 0 ends here with no call and no
                    // toast.
                    if(registerStatus != null &&registerStatus.size()>0){
                        Log.v(TAG,"  registerStatus.getNumber:"+registerStatus.get(0).getNumber()+"  getStatus:"+registerStatus.get(0).getStatus()+"  getCustomer_id:"+registerStatus.get(0).getCustomer_id());
                        // Status 1 means the service is open, and the contact is marked
                        // registered. A positive customer id from the server is saved both in the
                        // database and on mContact before the call starts, so CallPhoneActivity
                        // receives it.
                        if(registerStatus.get(0).getStatus() == 1){
                            DatabaseHelper.getInstance(RecordDetailActivity.this).updateContactRegisted(mPhoneNumberStr);
                            long cid = registerStatus.get(0).getCustomer_id();
                            if(cid > 0){
                                DatabaseHelper.getInstance(RecordDetailActivity.this).updateContactCustomerid(mPhoneNumberStr, cid);
                                mContact.setCustomerId(cid);
                            }
                            startCallingActivity(type);
                        }else{
                            Log.i(TAG, "发起通话 未开通 ");
                            APPUtil.getInstance().showToast(RecordDetailActivity.this,getResources().getString(R.string.call_not_regist));
                        }
                    }
                }else{
                    // A failed query shows the same not-registered toast as a closed service.
                    APPUtil.getInstance().showToast(RecordDetailActivity.this,getResources().getString(R.string.call_not_regist));
                    Log.v(TAG,"  queryRegisterReply.getError_code:"+queryRegisterReply.getError_code());
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult ->requestCode= " + requestCode);
        switch (requestCode) {
            case 100:
                // resultCode is not read; any non-null result data replaces the number, name,
                // collect flag and contact status.
                if(data != null){
                    mPhoneNumber = data.getLongExtra("number", 0);
                    mPhoneNumberStr = String.valueOf(mPhoneNumber);
                    mName = data.getStringExtra("name");
                    mIsCollected = data.getBooleanExtra("collected", false);
                    mInContactsList = data.getBooleanExtra("is_contact", false);
                    // The call buttons pass mContact on, so it is read again as the edit saved it.
                    Contact edited = DatabaseHelper.getInstance(this).getContactByNumber(mPhoneNumberStr);
                    // When no row matches the returned number, the previous mContact is kept.
                    if (edited != null) {
                        mContact = edited;
                    }
                    
                    mPhoneTextView.setText(mPhoneNumberStr);
                    mNameTextView.setText(mName);
                    // Uses the same avatar rule as initView: the last character of the name when
                    // getPicString is non-empty.
                    String str = APPUtil.getPicString(mName);
                    if(StringUtils.isNotEmpty(str)){
                        mHeadTextView.setText(mName.substring(mName.length()-1));
                        mHeadTextView.setVisibility(View.VISIBLE);
                        mHeadLayout.setBackgroundResource(R.drawable.shape_white_circle);
                    }else{
                        mHeadTextView.setVisibility(View.GONE);
                        mHeadLayout.setBackgroundResource(R.drawable.contacts_user);
                    }

                    if (mIsCollected) {
                        mHeadView.setRightButtonBackground(R.drawable.nav_collected_selector);
                    } else {
                        mHeadView.setRightButtonBackground(R.drawable.nav_collect_selector);
                    }
                    // Uses the same save/edit switch as initView; here the collect button's
                    // visibility follows mInContactsList alone.
                    if(!mInContactsList){
                        mNameTextView.setText(mPhoneNumberStr);
                        mEditContactButton.setText(getResources().getString(R.string.contact_save));
                        mDeleteContactButton.setVisibility(View.GONE);
                        mHeadView.setRightButtonVisibility(View.GONE);
                    }else{
                        mEditContactButton.setText(getResources().getString(R.string.contact_edit));
                        mDeleteContactButton.setVisibility(View.VISIBLE);
                        mHeadView.setRightButtonVisibility(View.VISIBLE);
                    }
                    //分享判断
                    if(data.getBooleanExtra("show_share", false)){
                        ShareUtils.getInstance(this).share();
                    }
                }
                break;
        }
    }
    /**
     * Formats the given time, now, and now minus 86,400,000 ms as yyyy/MM/dd, then compares the
     * strings. A match returns the today or yesterday label; otherwise the formatted date is
     * returned, e.g. a time from yesterday evening gives the yesterday label.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        Date todayDate = new Date(System.currentTimeMillis());
        Date yesteerdayDate = new Date(System.currentTimeMillis()-ONE_DAY_SECONDS);
        String today= new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(d);
        String nowDayStr= new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(todayDate);
        String yesteerdayStr= new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(yesteerdayDate);
        Log.i(TAG, "getDateToString ->time= " + today);
        if(StringUtils.equals(today, nowDayStr)){
            return getResources().getString(R.string.today);
        }else if(StringUtils.equals(today, yesteerdayStr)){
            return getResources().getString(R.string.yesterday);
        }else{
            return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(d);
        }
    }
    
    /**
     * Formats only the hour and minute in 24-hour form, e.g. 14:05.
     */
    public String getDateToTime(long time) {
        Date d = new Date(time);
        return new SimpleDateFormat("HH:mm", Locale.CHINESE).format(d);
    }
    
    private String toStr(long i) {
        return i + "";
    }
    
    /**
     * Takes milliseconds, drops the part below a second, and splits the rest into hours, minutes
     * and seconds; leading zero units are left out but inner zeros stay. For example, 3,725,000 ms
     * gives 3725 s, h=1, m=2, s=5, so "1小时2分5秒"; 65,000 ms gives "1分5秒"; 999 ms gives "0秒";
     * 3,600,000 ms gives "1小时0分0秒".
     */
    private String toTimeStr(long t) {
        t = t / 1000;
        long h = t / 3600;
        long m = t % 3600 / 60;
        long s = t % 3600 % 60;
        String res;
        if (h == 0 && m == 0) {
            res = toStr(s) + "秒";
        } else if (h == 0 && m != 0) {
            res = toStr(m) + "分" + toStr(s) + "秒";
        } else {
            res = toStr(h) + "小时" + toStr(m) + "分" + toStr(s) + "秒";
        }
        return res;
    }
}
