/*
 * Shows the contact list in a fragment: phone contacts are read from the system contacts provider,
 * stored through DatabaseHelper, checked or added on the server through TeleService, and the
 * server's full contact list is then stored and shown. A load runs getPhoneContacts,
 * startQueryContacts, MyAsyncQueryHandler.onQueryComplete, storeAndGetAllContacts, then
 * addContacts and/or getAllContacts, and ends in initListView, with each step started from the
 * previous step's callback. initListView and fillData rebuild the shared lists mSourceDateList,
 * mSearchList, mUnregistList, mLetterList and the two first-letter lists, which ContactAdapter,
 * SideBarAdapter and the scroll listener all read. Search text flows through filterData into
 * ContactAdapter.updateListView. The side bar and the floating letter in mAlertLayout follow
 * scrolling through the isChoosen flags in mLetterList, while flags such as mNeedRefresh,
 * mHasLoadPhoneContacts, mHasGetAllContacts and mUnregistType decide which path runs.
 */
package com.zalmevik.hiphone.videochat.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalmevik.hiphone.videochat.Listener.HideTitleListener;
import com.zalmevik.hiphone.videochat.R;
import com.zalmevik.hiphone.videochat.activity.AddEditContactActivity;
import com.zalmevik.hiphone.videochat.activity.MainActivity;
import com.zalmevik.hiphone.videochat.activity.RecordDetailActivity;
import com.zalmevik.hiphone.videochat.activity.UnregistActivity;
import com.zalmevik.hiphone.videochat.util.APPUtil;
import com.zalmevik.hiphone.videochat.util.CharacterParser;
import com.zalmevik.hiphone.videochat.util.SettingPreference;
import com.zalmevik.hiphone.videochat.util.ShareUtils;
import com.zalmevik.hiphone.videochat.util.SortComparator;
import com.zalmevik.videochat.base.RefreshUtils;
import com.zalmevik.videochat.base.bean.AddContactsReply;
import com.zalmevik.videochat.base.bean.CallRecord;
import com.zalmevik.videochat.base.bean.Contact;
import com.zalmevik.videochat.base.bean.QueryContactsReply;
import com.zalmevik.videochat.base.bean.QueryRegisterReply;
import com.zalmevik.videochat.base.bean.RegisterStatus;
import com.zalmevik.videochat.base.service.DataRetrieveListener;
import com.zalmevik.videochat.base.service.TeleService;
import com.zalmevik.videochat.base.util.BaseConst;
import com.zalmevik.videochat.base.util.BaseUtils;
import com.zalmevik.videochat.base.util.DatabaseHelper;
import com.zalmevik.videochat.base.util.log.LogUtil;
import com.zalmevik.videochat.base.util.number.NumberUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Has two modes chosen by mUnregistType: the full contact list, or only the unregistered contacts
 * held in APPUtil.sUnregistList. Most state lives in fields because the query handler, TeleService
 * callbacks and list listeners run later and all read and write the same lists and flags.
 */
public class ContactFragment extends BaseFragment {

    private static final String TAG = "ContactFragment";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results for any
     * other code fall to the default branch and change nothing here.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    private HideTitleListener mListener;
    private ListView mSideBarListView;
    private ListView mSortListView;
    private EditText mEditText;
    private Button mCancelButton;
    private Button mConfirmButton;
    private Button mClearButton;
    private TextView mTextDialog;
    private CharacterParser mCharacterParser;
    private ContactAdapter mAdapter;
    private SideBarAdapter mSideBarAdapter;
    private SortComparator mSortComparator;
    private StringSortComparator mStringComparator;
    /**
     * True until the user drags the list or taps a side-bar letter, and set again by resetting
     * actions; while true, onScroll hides the floating letter instead of showing it.
     */
    private boolean mViewShowBeforeScroll = true;
    /**
     * Set true by a drag and false by a side-bar tap; onScroll only picks a new letter from the
     * first visible row while it is true, so a side-bar jump keeps the letter that was tapped.
     */
    private boolean mSortListOnFocus = true;
    /**
     * True while the search box holds text; filterData, ContactAdapter.updateListView and getView
     * then use the filtered list, colored matches, the unregistered header and invite buttons.
     */
    private boolean mInSearchMode = false;
    /**
     * Set through setUnregistType; when true, initListView lists APPUtil.sUnregistList through
     * fillUnregistData instead of the stored contacts, and getCount always shows the list.
     */
    private boolean mUnregistType;
    private TextView mNoResultText;
    private TextView mNoContactsText;
    private InputMethodManager mInputMethodManager;
    private Activity mActivity;
    private AsyncQueryHandler mAsyncQuery;
    /**
     * Indexes into mLetterList of the previous and current highlighted side-bar letters, both
     * reset to 0 by fillData; the posted scroll update clears the old one before marking the new
     * one.
     */
    private int mOldIndex;
    private int mCurrentIndex;
    /**
     * Chooses what onQueryComplete does with new phone contacts: true appends stored unregistered
     * contacts and asks the server for registration status; false adds every stored contact to the
     * server directly.
     */
    private boolean mCheckWithUnregist = false;
    /**
     * Set once any search text is typed; the cancel button uses it to move the side-bar highlight
     * back to the first letter and then clears it.
     */
    private boolean mHasSearchSomething = false;
    /**
     * Mirrors the LoadPhoneContacts preference, and is forced true in unregistered mode; getCount
     * uses it to choose between the permission prompt and the list or the add-contact prompt.
     */
    private boolean mHasLoadPhoneContacts;
    /**
     * Display name of the summary row fillData builds for unregistered contacts; getView compares
     * each row's name with it to recognise that row.
     */
    private String mUnregistText;
    /**
     * Rows shown outside search: registered contacts plus at most one summary row for the
     * unregistered ones, or the unregistered list itself in unregistered mode; null until
     * initListView first fills it.
     */
    private List<Contact> mSourceDateList;
    /**
     * Contacts last read from DatabaseHelper by initListView; getCount and the empty-state check
     * look at its size.
     */
    private List<Contact> mContactsList = new ArrayList<>();
    /**
     * Stored contacts with isRegisted 0, filled by fillData; APPUtil.sUnregistList is pointed at
     * this same list object.
     */
    private List<Contact> mUnregistList = new ArrayList<>();
    /**
     * Every stored contact, registered or not, as filled by fillData; filterData searches it
     * outside unregistered mode, so unregistered contacts appear in search results individually.
     */
    private List<Contact> mSearchList = new ArrayList<>();
    /**
     * One SortLetter per distinct section letter, shown by SideBarAdapter and also handed to
     * ContactAdapter; isChoosen marks the highlighted entry.
     */
    private List<SortLetter> mLetterList = new ArrayList<>();
    /**
     * Distinct section letters sorted with StringSortComparator, the same ☆-first and &-last order
     * used for mLetterList, so an index found here with indexOf addresses the matching mLetterList
     * entry.
     */
    private List<String> mFirstLetterList = new ArrayList<>();
    /**
     * Section letter of each listed row, duplicates included, sorted with StringSortComparator;
     * the side-bar click passes indexOf of the tapped letter here to setSelection as the list
     * position.
     */
    private List<String> mFirstLetterAllList = new ArrayList<>();
    private FrameLayout mContactLayout;
    private RelativeLayout mSearchLayout;
    private RelativeLayout mNoContactsLayout;
    private LinearLayout mAlertLayout;
    private ImageView mBlackBackground;
    /**
     * Starts true so the first initView loads contacts; initView clears it, and setNeedRefresh
     * sets it again so the next initView loads once more.
     */
    private boolean mNeedRefresh = true;
    /**
     * Set by setHasAddContact and initData; while phone contacts were never loaded, getCount
     * treats this flag plus a non-empty list as loaded contacts and shows the list.
     */
    private boolean mHasAddContact = false;
    /**
     * Set when the phone query returns no rows; initListView then shows the add-contact prompt if
     * the database and unregistered list are empty too.
     */
    private boolean mHasNoPhoneContacts = false;

    private SettingPreference mSpInstance;
    private DatabaseHelper mDatabaseHelper;
    private Context mContext;
    /**
     * Last started hide and show animations, kept so a new one can cancel the running one before
     * it starts.
     */
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;
    /**
     * Posts the floating-letter and side-bar updates from onScroll to the main looper so they run
     * after the current scroll callback has returned.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void setHasAddContact() {
        mHasAddContact = true;
    }

    public void setNeedRefresh() {
        mNeedRefresh = true;
    }

    /**
     * Lets the next getAllContacts call reach the server again; while mHasGetAllContacts stays
     * true, getAllContacts only logs.
     */
    public void resetHasGetAllContacts() {
        mHasGetAllContacts = false;
    }

    /**
     * Inflates the layout, binds views and listeners, and starts a load only when mNeedRefresh is
     * set, so later calls reuse the existing data until setNeedRefresh is called.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        APPUtil.getInstance().sHasInitContact = true;
        Log.v(TAG, "  initView :");
        mContext = getContext();
        if (getActivity() == null) {
            // Without an attached activity the context is cast to MainActivity; mActivity supplies
            // the Application passed to TeleService in the later server calls.
            mActivity = (MainActivity)mContext;
        } else {
            mActivity = getActivity();
        }
        mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        mBlackBackground = (ImageView) view.findViewById(R.id.black_backgroud_imageView);
        mContactLayout = (FrameLayout) view.findViewById(R.id.contact_layout);
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
        mNoContactsLayout = (RelativeLayout) view.findViewById(R.id.no_contacts_layout);
        mAlertLayout = (LinearLayout) view.findViewById(R.id.alert_layout);
        mTextDialog = (TextView) view.findViewById(R.id.alert_textView);
        mNoResultText = (TextView) view.findViewById(R.id.no_result_textView);
        mNoContactsText = (TextView) view.findViewById(R.id.no_contacts_textView);
        mSortListView = (ListView) view.findViewById(R.id.contacts_listview);
        mSideBarListView = (ListView) view.findViewById(R.id.sideBar_listview);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mCancelButton = (Button) view.findViewById(R.id.cancel_button);
        mConfirmButton = (Button) view.findViewById(R.id.confirm_button);
        mClearButton = (Button) view.findViewById(R.id.clear_button);
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mSpInstance = SettingPreference.getInstance(mContext);
        mHasLoadPhoneContacts = mSpInstance.getBoolean("LoadPhoneContacts",
                false);
        Log.d(TAG, "   mHasLoadPhoneContacts " + mHasLoadPhoneContacts);
        // Global flag read by setTextDialogVisible: while true, hiding after a scroll fades the
        // floating letter over 500 ms; while false, it hides at once.
        APPUtil.getInstance().sNeedShowAlert = true;
        mStringComparator = new StringSortComparator();
        // Clearing the text fires the text watcher, which leaves search mode and refilters.
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.setText("");
                mClearButton.setVisibility(View.GONE);
            }
        });

        // With phone contacts already read, normal mode reads them again and rechecks unregistered
        // contacts, while unregistered mode only rebuilds from APPUtil.sUnregistList. Without them
        // nothing loads here; the user starts the read from the confirm button.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            if (mHasLoadPhoneContacts) {
                if (!mUnregistType) {
                    mCheckWithUnregist = true;
                    getPhoneContacts();
                } else {
                    initListView();
                }
            } else {
                Log.d(TAG, "未读取手机联系人，点击“去允许”后开始获取权限");
            }
        } else {
            Log.d(TAG, "  mNeedRefresh =false");
        }

        // The button's current text decides its action: the go_to_confirm text reads phone
        // contacts, requesting READ_CONTACTS and WRITE_CONTACTS first if they are missing; any
        // other text, such as go_to_add set by the empty state, opens AddEditContactActivity.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.equals(mConfirmButton.getText(),
                        mContext.getResources().getString(R.string.go_to_confirm))) {
                    if (APPUtil.havePermission(mContext)) {
                        Log.d(TAG, "   havePermission");
                        mCheckWithUnregist = false;
                        getPhoneContacts();
                    } else {
                        Log.d(TAG, " not havePermission");
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_CONTACTS},
                                REQUEST_CODE_PERMISSION);
                    }
                } else {
                    Intent intent = new Intent(mContext, AddEditContactActivity.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Rebuilds the list from stored data unless a search is showing, so filtered results are not
     * replaced. Setting mHasAddContact lets getCount treat a non-empty list as loaded contacts.
     * Exceptions, e.g. from views not yet bound, are caught and printed.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            mHasLoadPhoneContacts = mSpInstance.getBoolean("LoadPhoneContacts",
                    false);
            mHasAddContact = true;
            if (!mInSearchMode) {
                mViewShowBeforeScroll = true;
                initListView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog only on the first read, then marks phone contacts as loaded in
     * memory and in the preference before starting the query, so a later initView reads them
     * again. initListView and getCount's empty state close the dialog.
     */
    private void getPhoneContacts() {
        if (!mHasLoadPhoneContacts) {
            Log.d(TAG, "  Util.getInstance().showProgre");
            APPUtil.getInstance().showProgress(mContext,
                    mContext.getResources().getString(R.string.get_contacts_load),true);
        }
        mHasLoadPhoneContacts = true;
        mSpInstance.putBoolean("LoadPhoneContacts", true);
        startQueryContacts();
    }

    /**
     * Reads the phone contacts added since the last stored contact id and passes them on
     * for storing and registration checks.
     */
    private static class MyAsyncQueryHandler extends AsyncQueryHandler {

        /**
         * Held weakly so a pending query does not keep the fragment alive; a cleared reference
         * ends onQueryComplete at once.
         */
        private WeakReference<ContactFragment> mRefs;

        MyAsyncQueryHandler(ContentResolver cr, ContactFragment fragment) {
            super(cr);
            mRefs = new WeakReference<>(fragment);
        }

        /**
         * Runs when the phones query finishes. Rows come sorted by ascending _id, so comparing the
         * last row's id with last_contact_id shows whether anything was added since the last read.
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            ContactFragment contactFragment = null;
            if (mRefs != null) {
                contactFragment = mRefs.get();
                if (contactFragment == null) {
                    LogUtil.e(TAG, "onQueryComplete contactFragment == null ");
                    return;
                }
            }
            if ((cursor != null) && (cursor.getCount() > 0)) {
                // Defaults to 0, so the first read takes every row with a positive id.
                long LAST_CONTACT_ID = contactFragment.mSpInstance
                        .getLong("last_contact_id", 0l);
                Log.i(TAG, "QueryHandler LAST_CONTACT_ID() " + LAST_CONTACT_ID);
                cursor.moveToLast();
                Log.i(TAG, "QueryHandler cursor.moveToLast id: " + cursor.getLong(0)
                        + " number: " + cursor.getString(2));
                List<Contact> list = new ArrayList<>();
                // Example: a stored id of 40 and rows with ids 12, 41 and 57: the last id 57 is
                // above 40, so the loop keeps rows 41 and 57 and skips 12. With a last id of 40 or
                // less, the list stays empty.
                if (LAST_CONTACT_ID < cursor.getLong(0)) {
                    Log.i(TAG, "QueryHandler 通讯录有更新  ");
                    cursor.moveToFirst();
                    Log.i(TAG, "QueryHandler cursor.getCount() " + cursor.getCount());
                    long id;
                    do {
                        id = cursor.getLong(0);
                        if (id > LAST_CONTACT_ID) {
                            String name = cursor.getString(1);
                            String numberStr = cursor.getString(2);
                            long number;
                            // Spaces are removed and a leading 86 or +86 is cut before parsing;
                            // for example "+86 12 345" becomes "12345" and then 12345. A string
                            // starting with "+86" skips the first branch because it does not start
                            // with "86".
                            String str = numberStr.replace(" ", "");
                            if (str.startsWith("86")) {
                                number = NumberUtil.str2Long(
                                        str.substring(2));
                            } else if (str.startsWith("+86")) {
                                number = NumberUtil.str2Long(
                                        str.substring(3));
                            } else {
                                number = NumberUtil.str2Long(str);
                            }
                            Log.i(TAG, "QueryHandler new add number " + number);
                            // Rows with an empty name or a number that NumberUtil.str2Long turns
                            // into 0 are not stored, though their ids still count toward
                            // last_contact_id.
                            if (!StringUtils.isEmpty(name) && number != 0l) {
                                Contact model = new Contact();
                                model.setName(name);
                                model.setNumber(number);
                                list.add(model);
                            } else {
                                Log.i(TAG, "QueryHandler 联系人姓名或号码为空，不存储");
                            }
                        }
                    } while (cursor.moveToNext());
                    // After the loop id holds the last row, the highest id, so the next query only
                    // keeps rows added after it.
                    contactFragment.mSpInstance
                            .putLong("last_contact_id", id);
                    Log.i(TAG, "QueryHandler last_contact_id() " + id);
                } else {
                    Log.i(TAG, "QueryHandler 通讯录无更新 ");
                }

                // Stored contacts still marked unregistered are appended to the new ones so the
                // server is asked about all of them together; the other path adds every stored
                // contact to the server instead.
                if (contactFragment.mCheckWithUnregist) {
                    Log.i(TAG, "QueryHandler mCheckWithUnregist ");
                    List<Contact> contactList = contactFragment.mDatabaseHelper
                            .getContactsList();
                    List<Contact> unregistList = new ArrayList<>();
                    for (Contact model : contactList) {
                        if (model.getIsRegisted() == 0) {
                            unregistList.add(model);
                        }
                    }
                    list.addAll(unregistList);
                    contactFragment.storeAndGetAllContacts(list, false);
                } else {
                    Log.i(TAG, "QueryHandler not mCheckWithUnregist ");
                    contactFragment.storeAndGetAllContacts(list, true);
                }
            } else if (cursor != null) {
                Log.i(TAG, "QueryHandler cursor.getCount()  " + cursor.getCount());
                if (cursor.getCount() == 0) {
                    contactFragment.mHasNoPhoneContacts = true;
                    contactFragment.getAllContacts();
                }
            } else {
                Log.i(TAG, "QueryHandler cursor==null");
            }
            // The cursor is closed on every path that reaches here, after all reads from it are
            // done.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Asks for _id, display name and number of every phone-number row; the projection order gives
     * the column indexes 0, 1 and 2 read in onQueryComplete, and the ascending _id order is what
     * its last-id check depends on.
     */
    private void startQueryContacts() {
        final String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        mAsyncQuery = new MyAsyncQueryHandler(mContext.getContentResolver(), this);
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        mAsyncQuery.startQuery(0, null, uri, PHONES_PROJECTION, null, null,
                "_id COLLATE LOCALIZED asc");
    }

    /**
     * Continues only when one or two results came back and all are granted; a denial leaves the
     * permission prompt in place. On success the list and search views are shown before the
     * asynchronous query returns.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION: {
                if ((grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "  onRequestPermissionsResult ,user onclick sure button");
                    mCheckWithUnregist = false;
                    getPhoneContacts();
                    mNoContactsLayout.setVisibility(View.GONE);
                    mContactLayout.setVisibility(View.VISIBLE);
                    mSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "  onRequestPermissionsResult ,user onclick refuse button");
                }
                break;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Unregistered mode counts as loaded, so getCount shows the list. With needRefresh,
     * APPUtil.sUnregistList is cleared and refilled from the database with every contact whose
     * isRegisted is 0, the list initListView then shows in that mode.
     */
    public void setUnregistType(boolean type, boolean needRefresh) {
        mUnregistType = type;
        if (mUnregistType) {
            mHasLoadPhoneContacts = true;
        }
        Log.v(TAG, "needRefresh " + needRefresh);
        if (needRefresh) {
            List<Contact> list = DatabaseHelper.getInstance(mContext).getContactsList();
            APPUtil.sUnregistList.clear();
            for (Contact model : list) {
                if (model.getIsRegisted() == 0) {
                    APPUtil.sUnregistList.add(model);
                }
            }
        }
    }

    /**
     * Leaves search: clearing the text runs the watcher and refilters, then the title and side bar
     * come back and the cancel button and dim background go away. A call before initView has bound
     * the views only prints the caught exception.
     */
    public void resetSearchEdit() {
        try {
            mEditText.setText("");
            if (mListener != null) {
                mListener.hideTitle(false);
            }
            mSideBarListView.setVisibility(View.VISIBLE);
            mSortListView.requestFocus();
            mCancelButton.setVisibility(View.GONE);
            mBlackBackground.setVisibility(View.GONE);
            mViewShowBeforeScroll = true;
            mInSearchMode = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every list the adapters read and attaches new adapters and listeners. Normal mode
     * reads stored contacts, shows the empty prompt when the phone and store both have none,
     * otherwise builds rows with fillData and copies each stored contact's name, number and
     * customer id as a CallRecord into BaseUtils.sContactsList; unregistered mode builds rows with
     * fillUnregistData.
     */
    private void initListView() {
        mCharacterParser = CharacterParser.getInstance();
        mSortComparator = new SortComparator();
        int i;
        if (mUnregistType) {
            mSourceDateList = fillUnregistData(APPUtil.sUnregistList);
        } else {
            mContactsList = mDatabaseHelper.getContactsList();
            // The add-contact prompt needs all three: the phone query found no rows, the previous
            // fillData found no unregistered contacts, and the database holds no contacts.
            if (mHasNoPhoneContacts && mUnregistList.size() == 0 && mContactsList.size() == 0) {
                APPUtil.getInstance().cancelProgress();
                mNoContactsLayout.setVisibility(View.VISIBLE);
                mNoContactsText.setText(mContext.getResources().getString(R.string.no_contacts_add));
                mConfirmButton.setText(mContext.getResources().getString(R.string.go_to_add));
                mContactLayout.setVisibility(View.GONE);
                mSearchLayout.setVisibility(View.GONE);
                return;
            }

            mSourceDateList = fillData(mContactsList);
            BaseUtils.sContactsList.clear();
            for (i = 0; i < mContactsList.size(); i++) {
                CallRecord model = new CallRecord();
                model.setName(mContactsList.get(i).getName());
                model.setNumber(mContactsList.get(i).getNumber());
                model.setCustomerId(mContactsList.get(i).getCustomerId());
                BaseUtils.sContactsList.add(model);
            }
            Log.i(TAG, "initListView -> APPUtil.sContactsList=" + BaseUtils.sContactsList.size());
        }
        Collections.sort(mSourceDateList, mSortComparator);
        // "☆" (collected) sorts first, "&" (other) last
        Collections.sort(mLetterList, new Comparator<SortLetter>() {
            @Override
            public int compare(SortLetter o1, SortLetter o2) {
                // Example: letters &, B, ☆ and A come out as ☆, A, B, &; letters other than ☆ and
                // & keep String.compareTo order, so digits precede upper-case letters.
                if (o2.getLetter().equals("☆")) {
                    return 1;
                } else if (o1.getLetter().equals("☆")) {
                    return -1;
                } else if (o2.getLetter().equals("&")) {
                    return -1;
                } else if (o1.getLetter().equals("&")) {
                    return 1;
                } else {
                    return o1.getLetter().compareTo(o2.getLetter());
                }
            }
        });
        // The adapter gets the mLetterList object itself, so later changes to the letter flags are
        // seen by both adapters.
        mAdapter = new ContactAdapter(mContext, mSourceDateList, mLetterList);
        mSortListView.setVerticalScrollBarEnabled(false);
        mSortListView.setAdapter(mAdapter);
        mSortListView.requestFocus();
        initSortListViewListerner();
        // Leaves search mode. After a search the side-bar highlight goes back to the first letter;
        // sNeedShowAlert is cleared so the floating letter hides at once, and the soft keyboard is
        // hidden.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.setText("");
                if (mListener != null) {
                    mListener.hideTitle(false);
                }
                if (mHasSearchSomething) {
                    mHasSearchSomething = false;
                    for (int i = 0; i < mLetterList.size(); i++) {
                        if (i == 0) {
                            mLetterList.get(i).setChoosen(true);
                        } else {
                            mLetterList.get(i).setChoosen(false);
                        }
                    }
                    mSideBarAdapter.notifyDataSetChanged();
                }
                mSideBarListView.setVisibility(View.VISIBLE);
                APPUtil.getInstance().sNeedShowAlert = false;
                mSortListView.requestFocus();
                mCancelButton.setVisibility(View.GONE);
                mBlackBackground.setVisibility(View.GONE);
                mViewShowBeforeScroll = true;
                mInSearchMode = false;
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            }
        });
        // Focusing the search box while the list is showing switches to the search look: floating
        // letter hidden, side bar hidden, dim background and cancel button shown, title hidden.
        // Losing focus changes nothing here; cancel or resetSearchEdit restores the views.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && mNoContactsLayout.getVisibility() == View.GONE) {
                    APPUtil.getInstance().sNeedShowAlert = false;
                    setTextDialogVisible(false);
                    mSideBarListView.setVisibility(View.GONE);
                    mBlackBackground.setVisibility(View.VISIBLE);
                    mCancelButton.setVisibility(View.VISIBLE);
                    if (mListener != null) {
                        mListener.hideTitle(true);
                    }
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Each change refilters. Empty text leaves search mode but keeps the dim background
            // while the title is hidden; any text enters search mode and removes the background so
            // the results are visible.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setTextDialogVisible(false);
                if (charSequence.length() == 0) {
                    mClearButton.setVisibility(View.GONE);
                    mInSearchMode = false;
                    if (mListener != null && !mListener.isTitleVisible()) {
                        mBlackBackground.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHasSearchSomething = true;
                    mClearButton.setVisibility(View.VISIBLE);
                    mInSearchMode = true;
                    mBlackBackground.setVisibility(View.GONE);
                }
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // If a letter is still marked from before, its highlight is kept; otherwise the first
        // letter is marked. With an empty mLetterList neither loop does anything.
        boolean hasFocus = false;
        for (i = 0; i < mLetterList.size(); i++) {
            if (mLetterList.get(i).isChoosen()) {
                hasFocus = true;
                break;
            }
        }
        if (!hasFocus) {
            for (i = 0; i < mLetterList.size(); i++) {
                if (i == 0) {
                    mLetterList.get(i).setChoosen(true);
                } else {
                    mLetterList.get(i).setChoosen(false);
                }
            }
        }
        mSideBarAdapter = new SideBarAdapter();
        mSideBarListView.setAdapter(mSideBarAdapter);
        // Closes the progress dialog opened by getPhoneContacts now that the list is bound.
        APPUtil.getInstance().cancelProgress();
        // Jumps the list to the tapped letter. The synthetic ACTION_CANCEL ends any touch the list
        // is tracking, mSortListOnFocus false stops onScroll from picking a letter, and
        // mHasStopScroll makes the next posted scroll update skip one highlight change. The
        // floating letter shows the tapped letter and the delayed hide is restarted.
        mSideBarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mSortListOnFocus = false;
                mViewShowBeforeScroll = false;
                APPUtil.getInstance().sNeedShowAlert = true;
                mSortListView.dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_CANCEL, 0, 0, 0));
                mHasStopScroll = true;
                if (position != -1) {
                    // The list position is the first index of the letter in mFirstLetterAllList;
                    // for letters A, A, B there, tapping B selects position 2.
                    int index = mFirstLetterAllList.indexOf(mLetterList.get(position).getLetter());
                    mSortListView.setSelection(index);
                    Log.i(TAG, "setOnItemClickListener position "
                            + position + " mLetterList.get(position) " + mLetterList.get(position)
                            .getLetter() + " index " + index);
                }
                for (SortLetter letter : mLetterList) {
                    letter.setChoosen(false);
                }
                mLetterList.get(position).setChoosen(true);
                mSideBarAdapter.notifyDataSetChanged();
                if (mTextDialog != null) {
                    mTextDialog.setText(mLetterList.get(position).getLetter());
                    setTextDialogVisible(true);
                    setTextDialogInvisibleDelayed();
                }
            }
        });

    }

    /**
     * Message id for the delayed hide of the floating letter; only that id is handled by mHandler.
     */
    private static final int HIDE_TEXT = 100;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_TEXT:
                    setTextDialogVisible(false);
                    break;
            }
        }
    };

    /**
     * Restarts a 500 ms timer to hide the floating letter; removing pending messages first means
     * only the last call in a burst hides it. Nothing is scheduled while the letter text is empty.
     */
    private void setTextDialogInvisibleDelayed() {
        if (StringUtils.isNotEmpty(mTextDialog.getText())) {
            mHandler.removeMessages(HIDE_TEXT);
            mHandler.sendEmptyMessageDelayed(HIDE_TEXT, 500);
        }
    }

    /**
     * Hides the floating letter with a zero-length fade, so it disappears immediately.
     */
    public void setTextDialogInvisible() {
        if (mAlertLayout != null) {
            setHideAnimation(mAlertLayout, 0);
        }
    }

    /**
     * Does nothing while the side bar is hidden, as during search, and showing is skipped while
     * the search box has focus. Hiding fades over 500 ms after a drag or side-bar tap while
     * sNeedShowAlert is set, is immediate while sNeedShowAlert is clear, and otherwise leaves the
     * letter as it is.
     */
    private void setTextDialogVisible(boolean b) {
        if (mSideBarListView.getVisibility() == View.VISIBLE) {
            if (b) {
                if (!mEditText.hasFocus()) {
                    mAlertLayout.setVisibility(View.VISIBLE);
                    setShowAnimation(mAlertLayout, 0);
                }
            } else {
                Log.i(TAG, "tvTitle mViewShowBeforeScroll " + mViewShowBeforeScroll
                        + " APPUtil.sNeedShowAlert " + APPUtil.getInstance().sNeedShowAlert);
                if (!mViewShowBeforeScroll && APPUtil.getInstance().sNeedShowAlert) {
                    setHideAnimation(mAlertLayout, 500);
                } else if (!APPUtil.getInstance().sNeedShowAlert) {
                    setHideAnimation(mAlertLayout, 0);
                }
            }
        }
    }

    /**
     * Set by a side-bar tap; the next posted scroll update away from the very top clears it
     * instead of moving the highlight, so the tapped letter stays marked.
     */
    private boolean mHasStopScroll = false;

    /**
     * Keeps the floating letter and side-bar highlight in step with the list: idle starts the
     * delayed hide, a drag marks the scroll as user-driven and allows the letter to show.
     */
    private void initSortListViewListerner() {
        mSortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Log.i(TAG, "SCROLL_STATE_IDLE ");
                    setTextDialogInvisibleDelayed();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Log.i(TAG, "SCROLL_STATE_TOUCH_SCROLL ");
                    mSortListOnFocus = true;
                    APPUtil.getInstance().sNeedShowAlert = true;
                    mViewShowBeforeScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i(TAG, "getFirstVisiblePosition firstVisibleItem " + firstVisibleItem);
                // The top and bottom checks only log; they change no state.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = mSortListView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        Log.d("mSortListView","  滚动到顶部 ");
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = mSortListView.getChildAt(mSortListView
                            .getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mSortListView.getHeight()) {
                        Log.d("mSortListView"," 滚动到底部  ");
                    }
                }

                // The letter and highlight only update while the dim search background is not
                // showing.
                if (mBlackBackground.getVisibility() == View.GONE) {
                    Log.i(TAG, "mSortListOnFocus   " + mSortListOnFocus
                            + "  mViewShowBeforeScroll   " + mViewShowBeforeScroll);
                    if (mViewShowBeforeScroll) {
                        setTextDialogVisible(false);
                    } else if (mSortListOnFocus) {
                        setTextDialogVisible(true);
                        // Reads the row after the first visible one: a collected row gives ☆, any
                        // other its CharacterParser.getPinYinFirstLetter result. Example: first
                        // visible position 4 reads row 5. Past the end the letter stays empty,
                        // indexOf then gives -1, and the first side-bar letter is used.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String letter = "";
                                int pos = mSortListView.getFirstVisiblePosition() + 1;
                                int ifCollected = 0;
                                if (mSourceDateList.size() > pos) {
                                    ifCollected = mSourceDateList.get(pos).getIsCollected();
                                }
                                if (ifCollected == 1) {
                                    letter = "☆";
                                } else if (mSourceDateList.size() > (mSortListView.getFirstVisiblePosition() + 1)) {
                                    letter = mCharacterParser.getPinYinFirstLetter(
                                            mSourceDateList.get(mSortListView.getFirstVisiblePosition() + 1)
                                                    .getName());
                                }
                                if (mFirstLetterList.size() > 0) {
                                    int index = mFirstLetterList.indexOf(letter);
                                    Log.i(TAG, " letter   " + letter + " index " + index);
                                    if (index == -1) {
                                        index = 0;
                                    }
                                    final int finalIndex = index;
                                    final String finalLetter = letter;
                                    // Posted again so it runs after the outer pass. It moves the
                                    // highlight from mOldIndex to mCurrentIndex, also clearing the
                                    // entry before the old one when mOldIndex is above 1. At the
                                    // very top the first letter is forced; elsewhere the found
                                    // letter is shown unless a side-bar tap set mHasStopScroll.
                                    // Only the touched rows are repainted through updateItem.
                                    mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mOldIndex = mCurrentIndex;
                                            mCurrentIndex = finalIndex;
                                            if (mOldIndex > 1) {
                                                mLetterList.get(mOldIndex - 1).setChoosen(false);
                                            }
                                            mLetterList.get(mOldIndex).setChoosen(false);
                                            if (firstVisibleItem == 0) {
                                                View firstVisibleItemView = mSortListView
                                                        .getChildAt(0);
                                                if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                                                    mTextDialog.setText(mFirstLetterList.get(0));
                                                    mLetterList.get(0).setChoosen(true);
                                                } else {
                                                    mTextDialog.setText(finalLetter);
                                                    mLetterList.get(mCurrentIndex).setChoosen(true);
                                                }
                                            } else if (!mHasStopScroll) {
                                                mTextDialog.setText(finalLetter);
                                                mLetterList.get(mCurrentIndex).setChoosen(true);
                                            } else {
                                                mHasStopScroll = false;
                                                Log.i(TAG, "mLetterList mHasStopScroll==true");
                                            }
                                            if (mOldIndex > 1) {
                                                updateItem(mOldIndex - 1);
                                            }
                                            Log.i(TAG,
                                                    "updateItem mOldIndex " + mOldIndex
                                                            + " mCurrentIndex " + mCurrentIndex);
                                            updateItem(mOldIndex);
                                            updateItem(mCurrentIndex);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Repaints one side-bar row to match its isChoosen state. A row that is not laid out is
     * skipped; it is drawn with its current state when it is bound again.
     */
    public void updateItem(int position) {
        // getChildAt takes an index among laid-out rows, so the adapter position is shifted by the
        // first visible position; position 7 with first visible 5 is child 2.
        int firstvisible = mSideBarListView.getFirstVisiblePosition();
        View view = mSideBarListView.getChildAt(position - firstvisible);
        if (view == null) {
            return;
        }
        SideBarAdapter.ViewHolder holder = (SideBarAdapter.ViewHolder) view.getTag();
        TextView letterText = holder.tvLetter;
        if (mLetterList.get(position).isChoosen()) {
            letterText.setBackgroundResource(R.drawable.contacts_bg_def);
            letterText.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            letterText.setBackgroundResource(R.color.transparent);
            letterText.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }


    /**
     * Rows come straight from mLetterList, so a change to it shows only after notifyDataSetChanged
     * or updateItem.
     */
    public class SideBarAdapter extends BaseAdapter {

        private List<Contact> list = null;

        @Override
        public int getCount() {
            return mLetterList.size();
        }

        @Override
        public Object getItem(int position) {
            return mLetterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row's ViewHolder; the highlight colors here match updateItem so a
         * row drawn here looks the same as one repainted there.
         */
        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_letter, null);
                holder.tvLetter = (TextView) view.findViewById(R.id.letter_textView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final TextView letterText = holder.tvLetter;
            letterText.setText(mLetterList.get(position).getLetter());

            if (mLetterList.get(position).isChoosen()) {
                Log.i(TAG, "mLetterList.get(position).isChoosen() " + position);
                letterText.setBackgroundResource(R.drawable.contacts_bg_def);
                letterText.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                letterText.setBackgroundResource(R.color.transparent);
                letterText.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            return view;
        }


        final class ViewHolder {
            TextView tvLetter;
        }
    }

    /**
     * One side-bar entry: a section letter and whether it is highlighted. Its private accessors
     * are reachable from the enclosing fragment, which sets and reads them directly.
     */
    public class SortLetter {

        private String letter;
        private boolean isChoosen = false;

        private boolean isChoosen() {
            return isChoosen;
        }

        private void setChoosen(boolean choosen) {
            isChoosen = choosen;
        }

        private String getLetter() {
            return letter;
        }

        private void setLetter(String letter) {
            this.letter = letter;
        }
    }

    /**
     * Binds contact rows from list, which updateListView replaces on each search. Its getCount
     * also picks which of the empty prompt, permission prompt or list layouts is visible, so that
     * choice is reapplied whenever the list asks for its count.
     */
    public class ContactAdapter extends BaseAdapter implements SectionIndexer {

        private List<Contact> list = null;
        private Context mContext;
        private TextView mTextDialog;
        List<SortLetter> mLetterList;

        ContactAdapter(Context mContext, List<Contact> list,
                       List<SortLetter> mLetterList) {
            this.mContext = mContext;
            this.list = list;
            this.mLetterList = mLetterList;
        }

        /**
         * In search mode an empty result shows no_contact_result with the typed text colored
         * call_fail_red; a non-empty result is reordered so registered contacts keep their order
         * and unregistered ones follow. The reorder works on the passed list itself, not a copy.
         */
        void updateListView(List<Contact> list) {
            this.list = list;
            if (mInSearchMode) {
                if (list.size() == 0) {
                    String str = mContext.getResources()
                            .getString(R.string.no_contact_result, mEditText.getText().toString());
                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(str);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            getResources().getColor(R.color.call_fail_red));
                    // indexOf finds the first place the typed text occurs in the formatted
                    // message, and the span covers as many characters as were typed.
                    int index = str.indexOf(mEditText.getText().toString());
                    if (index > -1) {
                        strBuilder.setSpan(redSpan, index,
                                mEditText.getText().toString().length() + index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    mNoResultText.setText(strBuilder);
                    mNoResultText.setVisibility(View.VISIBLE);
                } else {
                    // unregistered contacts go to the end of the results
                    List<Contact> unregistList = new ArrayList<>();
                    // A stable split: rows R1, U1, R2, U2, with U unregistered, become R1, R2, U1,
                    // U2.
                    for (Iterator<Contact> itr = this.list.iterator(); itr.hasNext(); ) {
                        Contact model = itr.next();
                        if (model.getIsRegisted() == 0) {
                            unregistList.add(model);
                            itr.remove();
                        }
                    }
                    this.list.addAll(unregistList);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the row count and picks the visible layout. Normal mode with phone contacts
         * loaded shows the add-contact prompt only after a server reply left mContactsList and
         * mUnregistList empty; without them loaded, a non-empty list after an add marks them
         * loaded, otherwise the permission prompt with the go_to_confirm button shows.
         * Unregistered mode always shows the list.
         */
        public int getCount() {
            if (!mUnregistType) {
                if (mHasLoadPhoneContacts) {
                    if (mHasGetAllContacts && mContactsList.size() == 0
                            && mUnregistList.size() == 0) {
                        APPUtil.getInstance().cancelProgress();
                        mNoContactsLayout.setVisibility(View.VISIBLE);
                        mNoContactsText
                                .setText(mContext.getResources().getString(R.string.no_contacts_add));
                        mConfirmButton
                                .setText(mContext.getResources().getString(R.string.go_to_add));
                        mContactLayout.setVisibility(View.GONE);
                        mSearchLayout.setVisibility(View.GONE);
                    } else {
                        mNoContactsLayout.setVisibility(View.GONE);
                        mContactLayout.setVisibility(View.VISIBLE);
                        mSearchLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mHasAddContact && list.size() > 0) {
                        mHasLoadPhoneContacts = true;
                        mSpInstance.putBoolean("LoadPhoneContacts", true);
                        mNoContactsLayout.setVisibility(View.GONE);
                        mContactLayout.setVisibility(View.VISIBLE);
                        mSearchLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoContactsLayout.setVisibility(View.VISIBLE);
                        mNoContactsText.setText(mContext.getResources().getString(R.string.no_contacts));
                        mConfirmButton
                                .setText(mContext.getResources().getString(R.string.go_to_confirm));
                        mContactLayout.setVisibility(View.GONE);
                        mSearchLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                mNoContactsLayout.setVisibility(View.GONE);
                mContactLayout.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.VISIBLE);
            }
            Log.v(TAG, " this.list.size(): " + list.size());
            return this.list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder holder;
            final Contact contact = list.get(position);
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
                holder.tvTitle = (TextView) view.findViewById(R.id.name_title_textView);
                holder.tvLetter = (TextView) view.findViewById(R.id.letter_textView);
                holder.tvName = (TextView) view.findViewById(R.id.name_textView);
                holder.layoutHead = (FrameLayout) view.findViewById(R.id.name_layout);
                holder.inviteButton = (Button) view.findViewById(R.id.invite_button);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The listener is set on every bind because recycled rows keep the previous row's
            // button.
            holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtils.getInstance(mContext).share();
                }
            });

            TextView nameTv = holder.tvName;
            FrameLayout headLayout = holder.layoutHead;
            // A non-empty APPUtil.getPicString result for the name is shown as avatar text on a
            // white circle; an empty one shows the default contact image.
            String picUrl = APPUtil.getPicString(list.get(position).getName());
            if (StringUtils.isNotEmpty(picUrl)) {
                nameTv.setVisibility(View.VISIBLE);
                nameTv.setText(picUrl);
                headLayout.setBackgroundResource(R.drawable.shape_white_circle);
            } else {
                nameTv.setVisibility(View.GONE);
                headLayout.setBackgroundResource(R.drawable.contacts_user);
            }
            // A row is the summary row when its name equals mUnregistText; outside search and
            // unregistered mode it gets no avatar text and its click opens UnregistActivity.
            final boolean isUnregistItem = StringUtils.equals(list.get(position).getName(), mUnregistText);
            if (!mInSearchMode && !mUnregistType &&
                    mUnregistList.size() > 0 && isUnregistItem) {
                nameTv.setText("");
            }
            // Unregistered mode, search mode and ordinary rows all open RecordDetailActivity with
            // the contact; only the summary row outside those modes opens UnregistActivity, after
            // pointing APPUtil.sUnregistList at mUnregistList. The row is read from list when
            // clicked, using the position captured at bind time.
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewShowBeforeScroll = true;
                    setTextDialogVisible(false);
                    Log.i(TAG, "  tvTitle OnClick " + position);
                    if (mUnregistType) {
                        Intent intent = new Intent(mContext, RecordDetailActivity.class);
                        intent.putExtra("number",
                                list.get(position).getNumber());
                        intent.putExtra("name",
                                list.get(position).getName());
                        intent.putExtra("is_contact", true);
                        intent.putExtra("contact", (Serializable) list.get(position));
                        intent.putExtra("from_contact_list", true);
                        startActivity(intent);
                    } else if (mInSearchMode) {
                        Intent intent = new Intent(mContext, RecordDetailActivity.class);
                        intent.putExtra("number", list.get(position).getNumber());
                        intent.putExtra("name", list.get(position).getName());
                        intent.putExtra("is_contact", true);
                        intent.putExtra("contact", (Serializable) list.get(position));
                        intent.putExtra("from_contact_list", true);
                        startActivity(intent);
                    } else if (mUnregistList.size() > 0 && isUnregistItem) {
                        Intent intent = new Intent(mContext, UnregistActivity.class);
                        APPUtil.sUnregistList = mUnregistList;
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, RecordDetailActivity.class);
                        intent.putExtra("number", list.get(position).getNumber());
                        intent.putExtra("name", list.get(position).getName());
                        intent.putExtra("is_contact", true);
                        intent.putExtra("contact", (Serializable) list.get(position));
                        intent.putExtra("from_contact_list", true);
                        startActivity(intent);
                    }
                }
            });

            // A row shows its letter header only when it is the first row whose sort letter starts
            // with the same character; rows A, A, B show headers on rows 0 and 2.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(contact.getSortLetters());
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(list.get(position).getName());
            mNoResultText.setVisibility(View.GONE);
            // In search, letter headers give way to one not_regist_contacts header above the first
            // unregistered result, the typed text is colored in the name, and only unregistered
            // results get an invite button.
            if (mInSearchMode) {
                if (list.get(position).getIsRegisted() == 0) {
                    int registSection = getSectionForRegistPosition(position);
                    if (position == getPositionForRegistSection(registSection)) {
                        holder.tvLetter.setVisibility(View.VISIBLE);
                        holder.tvLetter
                                .setText(mContext.getResources().getString(R.string.not_regist_contacts));
                    } else {
                        holder.tvLetter.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvLetter.setVisibility(View.GONE);
                }

                String str = list.get(position).getName();
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(str);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.call_fail_red));
                // indexOf here is case-sensitive, so a name that filterData matched through letter
                // case, CharacterParser.getPinYin or the number gets no colored span.
                int index = str.indexOf(
                        mEditText.getText().toString());
                if (index > -1) {
                    strBuilder.setSpan(redSpan, index,
                            mEditText.getText().length() + index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.tvTitle.setText(strBuilder);
                if (list.get(position).getIsRegisted() == 1) {
                    holder.inviteButton.setVisibility(View.GONE);
                } else {
                    holder.inviteButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.inviteButton.setVisibility(View.GONE);
            }

            // In unregistered mode every row shows the invite button, whatever the search branch
            // set.
            if (mUnregistType) {
                holder.inviteButton.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * The section is the character code of the row's first sort letter, e.g. 65 for A; ☆ and &
         * rows give their own codes.
         */
        public int getSectionForPosition(int position) {
            return list.get(position).getSortLetters().charAt(0);
        }

        /**
         * Linear scan for the first row whose upper-cased first sort letter equals the code, or -1
         * if none; it calls getCount, so each scan also reapplies the layout choice made there.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Uses isRegisted as the section, so getPositionForRegistSection(0) finds the first
         * unregistered row, where getView puts the unregistered header.
         */
        private int getSectionForRegistPosition(int position) {
            return list.get(position).getIsRegisted();
        }

        private int getPositionForRegistSection(int section) {
            int i;
            for (i = 0; i < getCount(); i++) {
                int sort = list.get(i).getIsRegisted();
                if (sort == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns no section array; the position and section lookups above work without it.
         */
        public Object[] getSections() {
            return null;
        }

        final class ViewHolder {

            TextView tvTitle;
            TextView tvLetter;
            TextView tvName;
            FrameLayout layoutHead;
            Button inviteButton;
        }

    }

    /**
     * Fades the view from opaque to transparent over duration milliseconds and keeps the end
     * state; the view's visibility is not changed. A running hide is cancelled first, and a
     * negative duration does nothing.
     */
    private void setHideAnimation(View view, int duration) {
        if (view != null) {
            if (duration < 0) {
                return;
            }
            if (mHideAnimation != null) {
                mHideAnimation.cancel();
            }
            mHideAnimation = new AlphaAnimation(
                    1.0F, 0.0F);
            mHideAnimation.setDuration(duration);
            mHideAnimation.setFillAfter(true);
            view.startAnimation(mHideAnimation);
        }
    }

    /**
     * Fades the view in from transparent over duration milliseconds and keeps the end state; a
     * running show is cancelled first, and a negative duration does nothing.
     */
    private void setShowAnimation(View view, int duration) {
        if (view != null) {
            if (duration < 0) {
                return;
            }
            if (mShowAnimation != null) {
                mShowAnimation.cancel();
            }
            mShowAnimation = new AlphaAnimation(
                    0.0F, 1.0F);
            mShowAnimation.setDuration(duration);
            mShowAnimation.setFillAfter(true);
            view.startAnimation(mShowAnimation);
        }
    }

    /**
     * True once a getAllContacts reply has come back; later getAllContacts calls only log until
     * resetHasGetAllContacts clears it. getCount also requires it before showing the add-contact
     * prompt.
     */
    private boolean mHasGetAllContacts = false;

    /**
     * Builds the shown rows from stored contacts and refills the search, unregistered and letter
     * lists. Each contact gets a sort letter: ☆ when collected, its upper-case first letter or
     * digit, otherwise &. Registered contacts become rows and add their letter; unregistered ones
     * go to mUnregistList and are shown through one summary row under &.
     */
    private List<Contact> fillData(
            List<Contact> list) {
        List<Contact> sortList = new ArrayList<>();
        mUnregistList.clear();
        mSearchList.clear();
        mLetterList.clear();
        mFirstLetterList.clear();
        // The letter list is rebuilt from scratch, so old highlight indexes would point at the
        // wrong entries.
        mOldIndex = 0;
        mCurrentIndex = 0;
        mFirstLetterAllList.clear();
        for (Contact model : list) {
            String sortString = mCharacterParser.getPinYinFirstLetter(model.getName());
            if (model.getIsCollected() == 1) {
                sortString = "☆";
            }
            // A parser result of "K" stays K and "7" stays 7; anything else that is not ☆, such as
            // a symbol or lower-case letter, becomes &.
            if (sortString.matches("[A-Z]") || sortString.matches("[0-9]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                if (StringUtils.equals(sortString, "☆")) {
                    model.setSortLetters("☆");
                } else {
                    model.setSortLetters("&");
                }
            }
            // Every contact is searchable, including unregistered ones that only appear as the
            // summary row outside search.
            mSearchList.add(model);
            if (model.getIsRegisted() == 1) {
                boolean hasLetter = false;
                // mLetterList and mFirstLetterList are cleared at the start of each load. The
                // duplicate check keeps each letter in the list only once.
                for (SortLetter s : mLetterList) {
                    if (StringUtils.equals(s.getLetter(), model.getSortLetters())) {
                        hasLetter = true;
                    }
                }
                if (!hasLetter) {
                    SortLetter sortLetter = new SortLetter();
                    sortLetter.setLetter(model.getSortLetters());
                    mLetterList.add(sortLetter);
                    mFirstLetterList.add(sortLetter.getLetter());
                }
                // Added once per registered row, duplicates included, so mFirstLetterAllList holds
                // as many entries for a letter as there are rows with it.
                mFirstLetterAllList.add(model.getSortLetters());
                sortList.add(model);
            } else {
                mUnregistList.add(model);
            }
        }
        // APPUtil.sUnregistList refers to this same list object, so the next fillData's clear
        // empties it as well.
        APPUtil.sUnregistList = mUnregistList;
        if (mUnregistList.size() > 0) {
            // a single entry standing for all unregistered contacts
            Contact unregistSortModel = new Contact();
            // not_regist_number is formatted with the count, so three unregistered contacts give
            // the text for 3; getView later recognises the row by this exact name.
            mUnregistText = mContext.getResources().getString(R.string.not_regist_number, mUnregistList.size());
            unregistSortModel.setName(mUnregistText);
            unregistSortModel.setSortLetters("&");
            sortList.add(unregistSortModel);
            boolean hasLetter = false;
            for (SortLetter s : mLetterList) {
                if (StringUtils.equals(s.getLetter(), "&")) {
                    hasLetter = true;
                }
            }
            if (!hasLetter) {
                SortLetter sortLetter = new SortLetter();
                sortLetter.setLetter("&");
                mLetterList.add(sortLetter);
                mFirstLetterList.add(sortLetter.getLetter());
                // & is added to mFirstLetterAllList here only when no registered row already had
                // &.
                mFirstLetterAllList.add("&");
            }
        }
        Log.i(TAG, "mLetterList size " + mLetterList.size());
        // Both letter lists use the ☆-first, &-last order so their indexes line up with
        // mLetterList after initListView sorts it.
        Collections.sort(mFirstLetterList, mStringComparator);
        Collections.sort(mFirstLetterAllList, mStringComparator);
        return sortList;
    }

    /**
     * Builds rows for unregistered mode: every contact in the given list becomes a row with a sort
     * letter chosen as in fillData except that collection is ignored, and each new letter is
     * added. Only mUnregistList and mFirstLetterAllList are cleared before filling.
     */
    private List<Contact> fillUnregistData(
            List<Contact> list) {
        List<Contact> sortList = new ArrayList<>();
        mUnregistList.clear();
        mFirstLetterAllList.clear();
        for (Contact model : list) {
            String sortString = mCharacterParser.getPinYinFirstLetter(model.getName());

            if (sortString.matches("[A-Z]") || sortString.matches("[0-9]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                if (StringUtils.equals(sortString, "☆")) {
                    model.setSortLetters("☆");
                } else {
                    model.setSortLetters("&");
                }
            }
            boolean hasLetter = false;
            for (SortLetter s : mLetterList) {
                if (StringUtils.equals(s.getLetter(), model.getSortLetters())) {
                    hasLetter = true;
                }
            }
            if (!hasLetter) {
                SortLetter sortLetter = new SortLetter();
                sortLetter.setLetter(model.getSortLetters());
                mLetterList.add(sortLetter);
                mFirstLetterList.add(sortLetter.getLetter());
            }
            mFirstLetterAllList.add(model.getSortLetters());
            sortList.add(model);

        }
        Collections.sort(mFirstLetterList, mStringComparator);
        Collections.sort(mFirstLetterAllList, mStringComparator);
        return sortList;
    }

    /**
     * Same order as the SortLetter comparator in initListView, with an equality check first: 7, ☆,
     * B and & sort to ☆, 7, B, &, since String.compareTo puts digits before upper-case letters.
     */
    private class StringSortComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            if (str1.equals(str2)) {
                return 0;
            } else if (str2.equals("☆")) {
                return 1;
            } else if (str1.equals("☆")) {
                return -1;
            } else if (str2.equals("&")) {
                return -1;
            } else if (str1.equals("&")) {
                return 1;
            } else {
                return str1.compareTo(str2);
            }
        }
    }

    /**
     * Outside search mode, restores mSourceDateList. In search mode, empty text shows the whole
     * search list; otherwise a contact matches when its name contains the text ignoring case, its
     * CharacterParser.getPinYin form starts with it, or its number's digits contain it. Results
     * are sorted with SortComparator and passed to updateListView.
     */
    private void filterData(String filterStr) {
        List<Contact> filterDateList = new ArrayList<Contact>();

        Log.i(TAG, "mContactsList  list.size() " + mContactsList.size());
        if (mInSearchMode) {

            if (TextUtils.isEmpty(filterStr)) {
                if (mUnregistType) {
                    filterDateList = APPUtil.sUnregistList;
                } else {
                    filterDateList = mSearchList;
                }
            } else {
                filterDateList.clear();
                List<Contact> mDateList = new ArrayList<Contact>();
                if (mUnregistType) {
                    mDateList = APPUtil.sUnregistList;
                } else {
                    mDateList = mSearchList;
                }
                Log.i(TAG, "dateList " + mDateList.size());
                for (Contact contact : mDateList) {
                    String name = contact.getName();
                    Long number = contact.getNumber();
                    // Contacts with no name or a number of 0 are skipped. Example: text "12"
                    // matches number 51234 and any name containing "12".
                    if (name != null && number != 0l) {
                        if (name.toUpperCase().contains(filterStr.toUpperCase())
                                || mCharacterParser.getPinYin(
                                name).toUpperCase()
                                .startsWith(filterStr.toUpperCase()) || String.valueOf(number).contains(filterStr)) {
                            filterDateList.add(contact);
                        }
                    }
                }
            }
            Log.i(TAG, "filterDateList  list.size() " + filterDateList.size());
            Collections.sort(filterDateList, mSortComparator);
            mAdapter.updateListView(filterDateList);
        } else {
            mAdapter.updateListView(mSourceDateList);
        }
    }

    /**
     * Stores the new phone contacts, then either adds every stored contact to the server
     * (needAddAll) or asks which of the given numbers are registered. An empty database or an
     * empty given list goes straight to getAllContacts.
     */
    private void storeAndGetAllContacts(final List<Contact> list, boolean needAddAll) {
        mDatabaseHelper.insertContactsList(list);
        if (needAddAll) {
            List<Contact> cList = mDatabaseHelper.getContactsList();
            if (cList.size() > 0) {
                addContacts(cList);
            } else {
                getAllContacts();
            }
        } else {
            if (list.size() > 0) {
                List<Long> numberList = new ArrayList<>();
                for (Contact model : list) {
                    if (model.getNumber() != 0l) {
                        numberList.add(model.getNumber());
                    }
                }

                Log.v(TAG, "  numberList " + numberList.toString().replace(" ", ""));

                // The reply's status and customer id for each number are written to the database.
                // Registered numbers among the given contacts are then added to the server, which
                // fetches the full list afterwards; when none are registered or the reply failed,
                // the full list is fetched directly. A successful reply without a status list does
                // nothing further.
                TeleService.getInstance(mActivity.getApplication())
                        .queryActivateVideoCallFunctionStatus(numberList, 0,
                                new DataRetrieveListener() {
                                    @Override
                                    public void dataRetrieved(int requestId, Object object) {
                                        QueryRegisterReply queryRegisterReply = (QueryRegisterReply) object;
                                        if (queryRegisterReply.getResult_code() == 0) {
                                            Log.v(TAG, "  queryRegisterReply.getNumber:"
                                                    + queryRegisterReply.getRegister_status());
                                            List<RegisterStatus> registerStatus =
                                                    queryRegisterReply.getRegister_status();
                                            if (registerStatus != null) {
                                                List<Contact> statusList =
                                                        new ArrayList<>();
                                                for (RegisterStatus status : registerStatus) {
                                                    Contact model =
                                                            new Contact();
                                                    model.setNumber(status.getNumber());
                                                    model.setIsRegisted(status.getStatus());
                                                    model.setCustomerId(status.getCustomer_id());
                                                    statusList.add(model);
                                                }
                                                mDatabaseHelper.updateContactsList(statusList);
                                                Log.v(TAG, " registerStatus.size "
                                                        + registerStatus.size());
                                                // Drops status 0 entries so only registered numbers
                                                // remain for matching against the given contacts.
                                                for (Iterator<RegisterStatus> itr = registerStatus.iterator(); itr.hasNext(); ) {
                                                    RegisterStatus registerStatus1 = itr.next();
                                                    if (registerStatus1.getStatus() == 0) {
                                                        itr.remove();
                                                    }
                                                }
                                                Log.v(TAG, " new registerStatus.size "
                                                        + registerStatus.size());
                                                if (registerStatus.size() > 0) {
                                                    List<Contact> registedList =
                                                            new ArrayList<>();
                                                    // Example: given contacts with numbers 1001 and 1002
                                                    // and a reply marking only 1002 registered, only the
                                                    // 1002 contact is sent to addContacts.
                                                    for (Contact model : list) {
                                                        for (RegisterStatus status : registerStatus) {
                                                            if (model.getNumber() ==
                                                                    status.getNumber()) {
                                                                registedList.add(model);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (registedList.size() > 0) {
                                                        addContacts(registedList);
                                                    }
                                                } else {
                                                    getAllContacts();
                                                }
                                            }
                                        } else {
                                            getAllContacts();
                                            Log.v(TAG, "  queryRegisterReply.getError_code:"
                                                    + queryRegisterReply.getError_code());
                                        }
                                    }
                                });
            } else {
                getAllContacts();
                Log.v(TAG, "  storeAndGetAllContacts list.size=0 ");
            }
        }
    }

    /**
     * Sends copies holding only number, name and collected flag. On success, getSuccessful numbers
     * are stored as registered with their customer ids and getUnactivated numbers as unregistered;
     * failing and repeated lists are only logged. Success or not, getAllContacts runs next and
     * rebuilds the view.
     */
    private void addContacts(List<Contact> list) {
        List<Contact> contactsList = new ArrayList<>();
        for (Contact p : list) {
            Contact model = new Contact();
            model.setNumber(p.getNumber());
            model.setName(p.getName());
            model.setIsCollected(p.getIsCollected());
            contactsList.add(model);
        }
        Log.v(TAG, "addContact contactsList.size " + contactsList.size());
        TeleService.getInstance(mActivity.getApplication())
                .addContact(contactsList, 0, new DataRetrieveListener() {
                    @Override
                    public void dataRetrieved(int requestId, Object object) {
                        AddContactsReply addContactsReply = (AddContactsReply) object;
                        if (addContactsReply.getResult_code() == 0) {
                            if (addContactsReply.getFailing() != null) {
                                Log.v(TAG, "  addContact.getResult_code = 0  getFailing  "
                                        + addContactsReply.getFailing().toString());
                            }
                            if (addContactsReply.getRepeated() != null) {
                                Log.v(TAG, "  addContact.getResult_code = 0  getRepeated  "
                                        + addContactsReply.getRepeated().toString());
                            }
                            List<Contact> successList = addContactsReply.getSuccessful();
                            List<Long> unactivatedList = addContactsReply.getUnactivated();
                            if (successList != null) {
                                Log.v(TAG, "  addContact.getResult_code = 0  getSuccessful  "
                                        + successList.toString());
                                List<Contact> statusList =
                                        new ArrayList<>();
                                for (Contact p : successList) {
                                    Contact model =
                                            new Contact();
                                    model.setNumber(p.getNumber());
                                    model.setCustomerId(p.getCustomerId());
                                    model.setIsRegisted(1);
                                    statusList.add(model);
                                }
                                mDatabaseHelper.updateContactsList(statusList);
                            }
                            if (unactivatedList != null) {
                                Log.v(TAG, "  addContact.getResult_code = 0  getUnactivated  "
                                        + unactivatedList.toString());
                                List<Contact> statusList =
                                        new ArrayList<>();
                                for (long number : unactivatedList) {
                                    Contact model =
                                            new Contact();
                                    model.setNumber(number);
                                    model.setIsRegisted(0);
                                    statusList.add(model);
                                }
                                mDatabaseHelper.updateContactsList(statusList);
                            }
                            getAllContacts();
                        } else {
                            getAllContacts();
                            Log.v(TAG, "  addContact.getError_code:"
                                    + addContactsReply.getError_code());
                        }
                    }
                });
    }

    /**
     * Copies the saved update time for the current customer into
     * BaseConst.contactParamsUpdateTime, then, unless a reply already came back, fetches the full
     * contact list. Every returned contact is stored as registered, and the list is rebuilt with
     * initListView whether or not the call succeeded.
     */
    private void getAllContacts() {
        com.zalmevik.videochat.base.util.SettingPreference settingPreference =
                com.zalmevik.videochat.base.util.SettingPreference.getInstance(mContext);
        BaseConst.contactParamsUpdateTime = settingPreference.getLong(
                "update_time_contact" + RefreshUtils.getInstance().getCustomerId(), 0l);
        Log.v(TAG, " getAllContacts contactParamsUpdateTime:" + BaseConst.contactParamsUpdateTime);
        if (!mHasGetAllContacts) {
            TeleService.getInstance(mActivity.getApplication())
                    .getAllContacts(0, new DataRetrieveListener() {
                        @Override
                        public void dataRetrieved(int requestId, Object object) {
                            QueryContactsReply queryContactsReply = (QueryContactsReply) object;
                            mHasGetAllContacts = true;
                            if (queryContactsReply.getResult_code() == 0) {
                                Log.v(TAG, "getAllContacts constacts = " + queryContactsReply);
                                List<Contact> contactsList =
                                        queryContactsReply.getContacts();
                                Log.v(TAG, "  getAllContacts.getResult_code = 0  getUpdate_time  "
                                        + queryContactsReply.getUpdate_time());
                                List<Contact> cList = new ArrayList<>();
                                if (contactsList != null && contactsList.size() > 0) {
                                    Log.v(TAG, " contactsList size " + contactsList.size());
                                    for (Contact p : contactsList) {
                                        Contact model = new Contact();
                                        model.setNumber(p.getNumber());
                                        model.setName(p.getName());
                                        model.setCustomerId(p.getCustomerId());
                                        model.setIsCollected(p.getIsCollected());
                                        model.setIsRegisted(1);
                                        cList.add(model);
                                    }
                                    // With a saved update time above 0, stored registered contacts
                                    // are deleted before the returned ones are inserted; with 0
                                    // they are only inserted. An empty returned list leaves the
                                    // database untouched.
                                    if (BaseConst.contactParamsUpdateTime > 0) {
                                        mDatabaseHelper.deleteRegistContacts();
                                    }
                                    mDatabaseHelper.insertContactsList(cList);
                                }
                                initListView();
                            } else {
                                // An error reply with code 234001 also empties the current
                                // mSourceDateList, which the existing adapter still shows if
                                // initListView returns early on the empty prompt.
                                if (queryContactsReply.getError_code() == 234001L && mSourceDateList != null) {
                                    mSourceDateList.clear();
                                }
                                initListView();
                                Log.v(TAG, "  getAllContacts.getError_code:"
                                        + queryContactsReply.getError_code());
                            }
                        }
                    });
        } else {
            Log.v(TAG, " getAllContacts mHasGetAllContacts = true");
        }
    }

    /**
     * The listener hides and shows the title around search; every use checks it for null, so
     * leaving it unset only skips those calls.
     */
    public void setListener(HideTitleListener listener) {
        mListener = listener;
    }

    /**
     * Back leaves search mode; the method returns false, reporting the key as not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "event.KEYCODE_BACK");
            resetSearchEdit();
        }
        return false;
    }

    /**
     * Holds the same value as the error code getAllContacts compares against.
     */
    private static final int EMPTY_CONTACTS_LIST = 234001;
}
