/*
 * Lets the user add a new contact or edit an existing one: it checks the entered name and
 * eleven-digit number, then saves the contact through TeleService and the local DatabaseHelper
 * store. onCreate inflates the layout. initView then reads the launching intent's "number",
 * "name", "collected", "edit" and "save" extras into fields that choose the mode and fill the
 * form. Tapping the header's right end calls clickSaveButton, which validates the input and sends
 * one of three server requests. The asynchronous reply callbacks pass the built Contact to
 * addContactFromRecord, addContactFromMain or modifyContact, which write the database, notify
 * ContactChangeManager, cancel the progress indicator and close the screen on success.
 */
package com.zalmevik.hiphone.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.ContactChangeManager;
import com.zalmevik.hiphone.videochat.view.CommonHeadView;
import com.zalmevik.hiphone.videochat.view.CustomDialog;
import com.zalmevik.videochat.base.bean.AddContactsReply;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.OperationContactsReply;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The screen's state sits in fields set once in initView. clickSaveButton reads them but never
 * changes the mode flags, so the mode chosen at launch holds until the screen closes.
 */
public class AddEditContactActivity extends BasePhoneActivity
{
    private String TAG = "AddEditContactActivity";
    /** 添加处于未激活状态的联系人号码 */
    private long NEW_NUMBER_INACTIVE = 232001L;
    /** 不存在的更新后的新号码 */
    private long NEW_NUMBER_NOT_EXIST = 232002L;
    /**
     * Text form of the launching number. It stays null when the intent carries no positive
     * "number". It is the value checked for registration and the key modifyContact uses to find
     * the row to update.
     */
    private String mPhoneNumberStr;
    private EditText mNumberEditText, mNameEditText;
    private CheckBox mCollectCheckBox;
    private CommonHeadView mHeadView;
    private String mName;
    /**
     * Number taken from the intent, 0 when the extra is absent. When a registered contact is
     * edited, it is sent to the server as the old number.
     */
    private Long mPhoneNumber;
    private boolean mIsCollected = false;
    /**
     * Set from the "edit" extra. Together with mSaveType it picks the save path: edit plus save
     * adds a contact from a call record, edit alone edits an existing contact, and neither adds a
     * contact from the main screen.
     */
    private boolean mEditType = false;
    private boolean mSaveType = false;
    /**
     * Registration state looked up in DatabaseHelper for the launching number. Only the value 1
     * sends edits to the server.
     */
    private int mRegistedType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        initView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mCollectCheckBox = (CheckBox) findViewById(R.id.collect_checkBox);
        mNameEditText = (EditText) findViewById(R.id.name_editText);
        mNumberEditText = (EditText) findViewById(R.id.number_editText);
        // Caps typed input at 11 characters, which matches clickSaveButton's rule that a number
        // has exactly 11 characters and starts with "1".
        mNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        initListener();

        Intent intent = getIntent();
        if (null != intent) {
            mPhoneNumber = intent.getLongExtra("number", 0);
            // A positive number means the screen was opened for a known number, so the number
            // field is locked. A missing extra gives 0, which leaves the field editable and
            // mPhoneNumberStr null.
            if (mPhoneNumber > 0) {
                mPhoneNumberStr = String.valueOf(mPhoneNumber);
                // 设置输入编辑框为不可输入状态
                mNumberEditText.setFocusable(false);
                // 点击该输入框为不能获取焦点状态
                mNumberEditText.setEnabled(false);
            }

           mName = intent.getStringExtra("name");
           mIsCollected = intent.getBooleanExtra("collected", false);
           mEditType = intent.getBooleanExtra("edit", false);
           mSaveType = intent.getBooleanExtra("save", false);
           // setText with a null name or number leaves the field empty, so add mode starts with a
           // blank form.
           mNameEditText.setText(mName);
           mNumberEditText.setText(mPhoneNumberStr);
           mCollectCheckBox.setChecked(mIsCollected);

            mHeadView = (CommonHeadView) findViewById(R.id.add_head_view);
            // The header passes its back and right-end layouts to this callback. One shared click
            // listener tells them apart by identity: back closes the screen and the right end
            // saves.
            mHeadView.setCommonHeadViewListener(new CommonHeadView.CommonHeadViewListener()
            {
                @Override
                public void commonHeadView(final LinearLayout backButtonLayout,
                        TextView title,
                        final LinearLayout rightButtonEndLayout,
                        LinearLayout rightButtonLayout,
                        View.OnClickListener clickListener)
                {
                    View.OnClickListener clickListener1 = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.equals(backButtonLayout)) {
                                finish();
                            } else if (v.equals(rightButtonEndLayout)) {
                                clickSaveButton();
                            } 
                        }
                    };
                    backButtonLayout.setVisibility(View.VISIBLE);
                    backButtonLayout.setOnClickListener(clickListener1);

                    rightButtonEndLayout.setVisibility(View.VISIBLE);
                    rightButtonEndLayout.setOnClickListener(clickListener1);

                    title.setVisibility(View.VISIBLE);
                    // Only pure edit mode (edit without save) locks the number and shows the edit
                    // title. Adding from a call record keeps the add title even though "edit" is
                    // set.
                    if (mEditType && !mSaveType) {
                        title.setText(R.string.contact_edit);
                        // 设置输入编辑框为不可输入状态
                        mNumberEditText.setFocusable(false);
                        // 点击该输入框为不能获取焦点状态
                        mNumberEditText.setEnabled(false);                        
                    } else {
                        title.setText(R.string.contact_add_tips);
                    }
                }
            });

            // The right end of the header is configured to show the save label as text.
            mHeadView.setRightButtonEndVisibility(View.GONE);
            mHeadView.setRightEndText(R.string.save);
            mHeadView.setRightTextEndVisibility(View.VISIBLE);
        }

        // Runs on every launch, including add mode where mPhoneNumberStr may be null. The result
        // is only read on the edit path.
        mRegistedType = DatabaseHelper.getInstance(this).checkIfRegisted(mPhoneNumberStr);
    }

    private void initListener() {

        mNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 保存按钮
     */
    private void clickSaveButton() {
        // The checks run in order and only the first match shows its toast: an empty name or
        // number, then a number shorter than 11 characters, then one not starting with "1" or
        // longer than 11. For example, "2345678901" fails the second check, "23456789012" fails
        // the third, and "13800000000" passes.
        if(mNumberEditText.length() == 0 || mNameEditText.length() == 0) {
            APPUtil.getInstance().showToast(this, getResources().getString(R.string.need_name_phone));
        } else if(0 < mNumberEditText.length() && mNumberEditText.length() < 11) {
            APPUtil.getInstance().showToast(this, getResources().getString(R.string.dial_invalid_no));
        } else if ((0 < mNumberEditText.length()
                && !StringUtils.equals(mNumberEditText.getText().subSequence(0, 1),"1"))||
                mNumberEditText.length() > 11) {
            APPUtil.getInstance().showToast(this, getResources().getString(R.string.dial_invalid_no));
        } else {
            Log.i(TAG, "访问保存接口，若被添加的联系人未注册账号，则提示该用户尚未注册本应用，并提示用户邀请该好友加入");
            // This progress indicator stays up until a reply callback or one of the save helpers
            // cancels it.
            APPUtil.getInstance().showProgress(AddEditContactActivity.this, getResources().getString(R.string.saving), true);

            // Values are copied into final locals so the asynchronous callbacks and dialog buttons
            // below use what was on screen when save was tapped.
            final String numberStr = mNumberEditText.getText().toString();
            final Long number = Long.parseLong(numberStr);
            final String nameStr = mNameEditText.getText().toString();
            final boolean isCollected = mCollectCheckBox.isChecked();
            final Contact contact = new Contact();
            contact.setNumber(number);
            contact.setName(nameStr);
            // The favourite flag is only set when the box is checked; an unchecked box leaves the
            // Contact's default value.
            if (isCollected) {
                contact.setIsCollected(1);
            }

            if (mEditType) {
                if (mSaveType) {
                    // The server request gets its own single-element list holding only number,
                    // name and favourite flag. The fuller contact object is kept for the local
                    // database write.
                    final List<Contact> contactsList = new ArrayList<>();
                    Contact c = new Contact();
                    c.setNumber(number);
                    c.setName(nameStr);
                    c.setIsCollected(contact.getIsCollected());
                    contactsList.add(c);

                    Log.v(TAG,"  从通话记录中根据手机号保存新联系人");
                    // 从通话记录进入添加联系人
                    TeleService.getInstance(getApplication()).addContact(contactsList, 0, new DataRetrieveListener() {
                        @Override
                        public void dataRetrieved(int flag, Object object) {

                            final AddContactsReply addContact = (AddContactsReply)object;
                            // On result code 0 the reply lists are checked in a fixed order
                            // (unactivated, successful, repeated, failing) and only the first
                            // non-empty one is acted on.
                            if(addContact.getResult_code() == 0) {
                                Log.v(TAG,"  addContact.getResult_code() == 0  getSuccessful  "+addContact.getSuccessful().toString());
                                Log.v(TAG,"  addContact.getResult_code() == 0  getUnactivated  "+addContact.getUnactivated().toString());
                                // For an unregistered number the user is asked whether to save
                                // anyway. Confirming stores the contact locally with showShare
                                // true and no customer id; cancel only closes the dialog.
                                if(addContact.getUnactivated().size()>0){//如果没注册，弹出邀请dialog
                                    APPUtil.getInstance().cancelProgress();

                                    final CustomDialog alertDialog = new CustomDialog(AddEditContactActivity.this);
                                    alertDialog.setMessage(getResources().getString(R.string.not_regist));
                                    alertDialog.setPositiveButton(getResources().getString(R.string.save_and_invite), new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            addContactFromRecord(number, nameStr, contact, true);
                                        }
                                    });
                                    alertDialog.setNegativeButton(getResources().getString(R.string.common_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                } else if(addContact.getSuccessful().size()>0){//注册过，添加备注
                                    // For a registered number, the customer id comes from the
                                    // first successful entry and the contact is stored as
                                    // registered with showShare false. addContactFromRecord
                                    // cancels the progress indicator.
                                    contact.setCustomerId(addContact.getSuccessful().get(0).getCustomerId());
                                    contact.setIsRegisted(1);
                                    addContactFromRecord(number, nameStr, contact, false);
                                } else if (addContact.getRepeated().size()>0) {
                                    Log.v(TAG,"  addContact.getResult_code() == 0  getRepeated  "+addContact.getRepeated().toString());
                                    APPUtil.getInstance().cancelProgress();
                                    // 联系人已存在
                                    APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.contact_exist));
                                } else if (addContact.getFailing().size() > 0) {
                                    Log.v(TAG,"  addContact.getResult_code() == 0  getFailing  "+addContact.getFailing().toString());
                                    APPUtil.getInstance().cancelProgress();
                                    // 添加失败
                                    APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.add_fail));
                                }
                            } else {
                                // A non-zero result code is reported as a failed add and the error
                                // code is logged.
                                APPUtil.getInstance().cancelProgress();
                                // 添加失败
                                APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.add_fail));
                                Log.v(TAG,"  addContact.getError_code:" + addContact.getError_code());
                            }
                        }
                    });
                } else {
                    // 编辑联系人
                    Log.v(TAG,"  mRegistedType== "+mRegistedType);
                    // Only contacts recorded as registered go to the server. The server gets both
                    // the old number mPhoneNumber and the new number so it can update the existing
                    // entry.
                    if (mRegistedType == 1) {
                        contact.setIsRegisted(1);
                        APPUtil.getInstance().showProgress(AddEditContactActivity.this, getResources().getString(R.string.contact_editing), true);
                        // 是注册账号，调用云端接口
                        TeleService.getInstance(getApplication()).modifyContact(mPhoneNumber, number, nameStr, isCollected,
                                0L, 0, new DataRetrieveListener() {
                            @Override
                            public void dataRetrieved(int flag, Object object) {
                                OperationContactsReply modifyContact = (OperationContactsReply)object;
                                if (modifyContact.getResult_code() == 0) {

                                    Log.v(TAG,"  modifyContact.getResult_code() == 0  getUpdate_time  " + modifyContact.getUpdate_time());
                                    // On success the server's customer id is copied onto the
                                    // contact before the local update.
                                    contact.setCustomerId(modifyContact.getContacts_customer_id());
                                    // 更新database中的联系人信息
                                    modifyContact(number, nameStr, contact, false);
                                } else {
                                    APPUtil.getInstance().cancelProgress();
                                    // For these two error codes the dialog lets the user keep the
                                    // change locally. Confirming marks the contact unregistered
                                    // and calls modifyContact with showShare true.
                                    if (modifyContact.getError_code() == NEW_NUMBER_INACTIVE ||
                                            modifyContact.getError_code() == NEW_NUMBER_NOT_EXIST) {

                                        final CustomDialog  alertDialog = new CustomDialog(AddEditContactActivity.this);
                                        alertDialog.setMessage(getResources().getString(R.string.not_regist));
                                        alertDialog.setPositiveButton(getResources().getString(R.string.save_and_invite), new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                                contact.setIsRegisted(0);
                                                modifyContact(number, nameStr, contact, true);
                                            }
                                        });
                                        alertDialog.setNegativeButton(getResources().getString(R.string.common_cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    } else {
                                        // Any other server error shows the edit-failed toast
                                        // without changing the local database.
                                        APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.edit_failed));
                                    }

                                    Log.v(TAG,"  modifyContact.getError_code:" + modifyContact.getError_code());
                                    Log.v(TAG,"  modifyContact.getError_detail:" + modifyContact.getError_detail());
                                }
                            }
                        });
                    } else {
                        // 如果不是注册账号，则不调用云端接口
                        modifyContact(number, nameStr, contact, false);
                    }
                }
            } else {
                // Adding from the main screen sends the same single-element request as the
                // call-record path. Success is then handled by addContactFromMain, which opens the
                // detail screen.
                final List<Contact> contactsList = new ArrayList<>();
                Contact c = new Contact();
                c.setNumber(number);
                c.setName(nameStr);
                c.setIsCollected(contact.getIsCollected());
                contactsList.add(c);

                // 首页进入添加联系人
                Log.i(TAG,"首页进入添加联系人");
                TeleService.getInstance(getApplication()).addContact(contactsList, 0, new DataRetrieveListener() {
                    @Override
                    public void dataRetrieved(int flag, Object object) {
                        AddContactsReply addContact = (AddContactsReply)object;
                        if(addContact.getResult_code() == 0) {

                            // Same order as the call-record path. Confirming the dialog stores the
                            // contact without a customer id and with showShare true.
                            if(addContact.getUnactivated().size()>0){//未注册，邀请用户
                                Log.v(TAG,"  addContact.getResult_code() == 0  getUnactivated  "+addContact.getUnactivated().toString());
                                APPUtil.getInstance().cancelProgress();
                                final CustomDialog alertDialog = new CustomDialog(AddEditContactActivity.this);
                                alertDialog.setMessage(getResources().getString(R.string.not_regist));
                                alertDialog.setPositiveButton(getResources().getString(R.string.save_and_invite), new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        addContactFromMain(number, nameStr, contact, true);
                                    }
                                });
                                alertDialog.setNegativeButton(getResources().getString(R.string.common_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else if(addContact.getSuccessful().size() > 0){//添加备注
                                Log.v(TAG,"  addContact.getResult_code() == 0  getSuccessful  "+addContact.getSuccessful().toString());
                                // A registered number gets the first successful entry's customer
                                // id and is marked registered before the local insert.
                                contact.setCustomerId(addContact.getSuccessful().get(0).getCustomerId());
                                contact.setIsRegisted(1);
                                addContactFromMain(number, nameStr, contact, false);
                            } else if (addContact.getRepeated().size() > 0) {
                                Log.v(TAG,"  addContact.getResult_code() == 0  getRepeated  "+addContact.getRepeated().toString());
                                APPUtil.getInstance().cancelProgress();
                                // 联系人已存在
                                APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.contact_exist));
                            } else if (addContact.getFailing().size() > 0) {
                                Log.v(TAG,"  addContact.getResult_code() == 0  getFailing  "+addContact.getFailing().toString());
                                APPUtil.getInstance().cancelProgress();
                                // 添加失败
                                APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.add_fail));
                            }
                        } else {
                            // A non-zero result code shows the add-failed toast and logs the error
                            // code.
                            APPUtil.getInstance().cancelProgress();
                            // 添加失败
                            APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.add_fail));
                            Log.v(TAG,"  addContact.getError_code:" + addContact.getError_code());
                        }
                    }
                });
            }
        }
    }

    /**
     * 根据通话记录添加联系人
     */
    private void addContactFromRecord(long number, String nameStr, Contact contact, boolean showShare) {

        // A positive insert result counts as success; any other result is shown as the number
        // already existing. The progress indicator is cancelled in both cases.
        if (DatabaseHelper.getInstance(AddEditContactActivity.this).insertContact(contact) > 0) {

            APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.add_success));
            ContactChangeManager.notifyContactAdd(true);
            ContactChangeManager.notifyContactChanged(true);

            // Result code 100 with these extras tells the calling detail screen what was saved.
            // setResult runs before finish so the caller receives it.
            Intent intent = new Intent();
            intent.putExtra("number", number);
            intent.putExtra("name", nameStr);
            intent.putExtra("collected", mCollectCheckBox.isChecked());
            intent.putExtra("is_contact", true);
            intent.putExtra("show_share", showShare);
            // 传回详情页面来自通话记录
            setResult(100, intent);

            // Call-record entries for this number are renamed to the new contact name. A zero
            // count only skips the log line.
            if (DatabaseHelper.getInstance(AddEditContactActivity.this).updateRecord(String.valueOf(number), nameStr) > 0) {
                Log.i(TAG,"根据手机号保存新联系人 更新通话记录成功");
            }
            finish();
        } else {
            // 号码已存在
            APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.phone_exist));
        }
        // Cancels the indicator from clickSaveButton on both success and failure.
        APPUtil.getInstance().cancelProgress();
    }

    /**
     * 根据首页添加联系人
     */
    private void addContactFromMain(long number, String nameStr, Contact contact, boolean showShare) {

        // Unlike addContactFromRecord, success returns no result. It closes this screen and opens
        // RecordDetailActivity for the new contact.
        if (DatabaseHelper.getInstance(AddEditContactActivity.this).insertContact(contact) > 0) {

            APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.add_success));
            ContactChangeManager.notifyContactChanged(true);
            ContactChangeManager.notifyContactAdd(true);
            finish();

            // The detail screen gets the saved Contact with its customer id and registration flag,
            // plus "from_contact_list" and "show_share" so it can choose what to show.
            Intent intent2 = new Intent(AddEditContactActivity.this, RecordDetailActivity.class);
            intent2.putExtra("number", number);
            intent2.putExtra("name", nameStr);
            intent2.putExtra("contact", contact);
            intent2.putExtra("is_contact", true);
            intent2.putExtra("collected", mCollectCheckBox.isChecked());
            intent2.putExtra("from_contact_list", true);
            intent2.putExtra("contact", contact);
            intent2.putExtra("show_share", showShare);
            startActivity(intent2);
        } else {
            // 号码已存在
            APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.phone_exist));
        }
        // Cancels the indicator from clickSaveButton whether the insert worked or not.
        APPUtil.getInstance().cancelProgress();
    }

    /**
     * 编辑联系人
     */
    private void modifyContact(long number, String nameStr, Contact contact, Boolean showShare) {
        // The row is found by the original number mPhoneNumberStr, so a changed number still
        // updates the right row. A positive result means success, 0 is shown as the number already
        // existing, and a negative value as an edit failure.
        int updateResult = DatabaseHelper.getInstance(AddEditContactActivity.this).updateContact(contact, mPhoneNumberStr);
        if (updateResult > 0) {
            APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.edit_success));
            ContactChangeManager.notifyContactChanged(true);

            Intent intent = new Intent();
            intent.putExtra("number", number);
            intent.putExtra("name", nameStr);
            intent.putExtra("collected", mCollectCheckBox.isChecked());
            intent.putExtra("is_contact", true);
            intent.putExtra("show_share", showShare);
            // Same result code 100 as the call-record add, so the caller handles both with one
            // code. setResult precedes finish.
            setResult(100, intent);

            // Records are renamed using the new number. When the number changed, earlier records
            // are stored under the old number, so a zero count here is logged rather than reported
            // to the user.
            if(DatabaseHelper.getInstance(AddEditContactActivity.this).updateRecord(String.valueOf(number), nameStr) > 0) {
                Log.i(TAG,"修改联系人 更新通话记录成功");
            } else {
                Log.i(TAG,"修改联系人 因为更新了号码导致更新记录失败");
            }
            finish();                                        
        } else if (updateResult == 0){
            // 号码已存在
            APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.phone_exist));
        } else {
            APPUtil.getInstance().showToast(AddEditContactActivity.this,getResources().getString(R.string.edit_failed));
        }

        Log.v(TAG,"  addContact.updateResult:" + updateResult);
        // Runs on every outcome, including the local-only edit path that never showed the second
        // indicator.
        APPUtil.getInstance().cancelProgress();
    }
}
