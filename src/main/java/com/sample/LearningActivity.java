/*
 * Walks the user through teaching a new, empty device its remote-control codes, one on-screen key
 * at a time, and then either names and keeps the device or removes it. onCreate picks one of five
 * layouts from the "type" extra, creates the device through the setup service, and wires every
 * key. A tap on a key records its label and target view in shared fields and starts IR learning.
 * The service answers through the learn callback, and its work is posted to the UI thread: ready
 * shows a waiting dialog, and completion either stores the function, disables the key and counts
 * it, or shows a failure toast. The bottom menu steps TV and STB through three pages before
 * Finish, and Finish renames the device and sets finishclicked so onDestroy keeps it; the callback
 * is registered in onResume and dropped in onPause.
 */
package com.sample;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.HmctAlertDialog;
import com.bradalor.hmcttheme5.HmctBottomLayout;
import com.bradalor.hmcttheme5.HmctProgressDialog;
import com.bradalor.hmcttheme5.MenuItem;
import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;
import com.uei.control.Device;
import com.uei.control.IControl;
import com.uei.control.ILearnIRStatusCallback;
import com.uei.control.ISetup;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One activity covers all five device types; the layout, key set and target count are fixed in
 * onCreate and are not changed later.
 */
public class LearningActivity extends Activity
{
    /**
     * Set to the current activity in onCreate and cleared nowhere in this class, so it refers to
     * the most recently created instance.
     */
    public  static LearningActivity instance = null;

    /**
     * Base context taken in onCreate and used only to build the toasts in the completion callback.
     */
    Context mContext = null;
    /**
     * Device-type index from the launch intent, 0 to 4; it picks both the action-bar title from
     * the names array and the layout branch in onCreate, so any other value throws when that array
     * is indexed.
     */
    int type = 0;
    /**
     * Current TV/STB page: 1 is the simple keys, 2 the navigation keys and 3 the digits. Only
     * displayNext reads or advances it, and the other types leave it at 1.
     */
    int pagenumber =1;
    private IControl _control = null;
    /**
     * Handle taken from the application in onCreate; it carries the learning and device calls, and
     * when it is null onPause and onResume skip their callback work.
     */
    private ISetup _setup = null;
    /**
     * Shown while the service waits for an IR signal; a new instance replaces it each time
     * learning becomes ready.
     */
    private HmctProgressDialog _waitingDialog = null;
    /**
     * Created on the UI thread in onCreate, so runnables posted from the binder callback run on
     * that thread.
     */
    private Handler _handler = null;
    /**
     * Root frame of the layout; both callbacks act only while it is shown, so results that arrive
     * when the screen is not visible are dropped.
     */
    private FrameLayout _mainView = null;
    /**
     * Turns _encryptionKey into the Base64 auth string sent with each setup call; the key stays
     * null if the asset cannot be read.
     */
    private CallerHelper _authenticator = new CallerHelper();
    private byte[] _encryptionKey = null;
    /**
     * Set only by OK in the rename dialog; onDestroy removes the created device unless this is
     * true.
     */
    boolean finishclicked = false;
    HmctBottomLayout mBottomLayout = null;

    /**
     * Key groups: tvsimple, tvcomplex and tvnumber are the three TV/STB pages, dvd serves both
     * Audio and DVD, and projector serves type 4.
     */
    LinearLayout tvsimple;
    LinearLayout tvnumber;
    LinearLayout tvcomplex;
    LinearLayout dvd;
    LinearLayout projector;

    /**
     * Target of the key being learned. The tapped listener sets the layout, the button and the
     * drawable the button gets once learned, and addLearnedFunction reads all three after a
     * success.
     */
    int tempButtonID;
    int tempDrawableID;
    int tempLayoutID;
    /**
     * Id of the device created by addEmptyDevice; it stays 0 if creation returns null or throws.
     */
    int deviceID;
    /**
     * Number of devices read just before the new one is created; it is stored under "selected"
     * when the user finishes.
     */
    int deviceN = 0;
    /**
     * Count of successful learns in this session. displayNext compares it with the page
     * thresholds, and displayFinish compares it with allButtonCount.
     */
    int LearnCount = 0;
    /**
     * Learn count at or above which Finish skips the confirm dialog: 10 for TV/STB, 18 for
     * Audio/DVD and 15 for the projector.
     */
    int allButtonCount = 0;

    /**
     * deviceType is the category passed to createDevice and the prefix of the default name.
     * functionLabel is the function name used by the next addLearnedIRFunction call.
     */
    String deviceType;
    String functionLabel;

    private SharedPreferences prefs;
    private SharedPreferences.Editor mEditor;
    /**
     * Inflater used to build the rename dialog view.
     */
    private LayoutInflater mInflater;


    /**
     * AIDL stub that the setup service calls for learning events. These calls arrive on a binder
     * thread, so each method posts its work to _handler before touching views or dialogs.
     */
    private ILearnIRStatusCallback _learnIRStatusCallback = new ILearnIRStatusCallback.Stub()
    {
        @Override
        public void learnIRReady(int result)  throws RemoteException
        {
            Log.d("wwxx", "Learning IR is ready...");

            // Copied into a final local so the posted runnable can read it.
            final int _result = result;

            _handler.post(new Runnable()
            {
                @SuppressWarnings("deprecation")
                @Override
                public void run()
                {
                    try
                    {
                        // Ignores results while the screen is not shown, so no dialog is created
                        // over another screen.
                        if(_mainView.isShown())
                        {
                            // Zero means the service is ready to receive a signal, and only then
                            // is the waiting dialog shown. Any other value is only logged, and no
                            // dialog appears.
                            if(_result == 0)
                            {
                                showLearningIRDialog(true);
                            }
                            else
                            {
                                Log.d("wwxx", "Learning IR has failed!!!");
                            }
                        }
                    }
                    catch(Exception ex)
                    {
                        Log.e("wwxx", "IR Learning Status Callback: " + ex.toString());
                    }
                }});
        }

        @SuppressWarnings("deprecation")
        @Override
        public void learnIRCompleted(int result) throws RemoteException
        {
            // The outer try covers only the posting step; failures inside the runnable are caught
            // by its own try.
            try
            {
                Log.d("wwxx", "Learning IR status callback received...");

                final int _result = result;


                _handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if(_mainView.isShown())
                            {
                                // The waiting dialog is hidden before the result is checked, so it
                                // closes on success and on failure alike.
                                showLearningIRDialog(false);

                                // On zero the function is stored and the key is marked through
                                // addLearnedFunction, which uses the target fields set by the last
                                // tapped key.
                                if(_result == 0)
                                {
                                    Toast t2 = Toast.makeText(mContext, "学习成功", Toast.LENGTH_SHORT);
                                    t2.show();
                                    addLearnedFunction();
                                }
                                else
                                {
                                    // On failure the target fields stay as they are and LearnCount
                                    // does not change, so the key stays enabled and can be tapped
                                    // again.
                                    if(_waitingDialog != null && _waitingDialog.isShowing())
                                    {
                                        _waitingDialog.dismiss();
                                    }
                                    Toast t1 = Toast.makeText(mContext, "学习失败", Toast.LENGTH_SHORT);
                                    t1.show();

                                }

                            }
                        }
                        catch(Exception ex)
                        {
                            Log.e("QSampleApplication", "IR Learning Status Callback: " + ex.toString());
                        }
                    }
                });
            }
            catch(Exception ex)
            {
                Log.e("QSampleApplication", "IR Learning Status Callback: " + ex.toString());
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        // The theme is applied before super.onCreate, because a theme must be in place before the
        // window is built.
        VisionUtils.initVisionTheme(this);

        super.onCreate(savedInstanceState);
        final HmctActionBar cab = new HmctActionBar(this);
        mContext = getBaseContext();
        mInflater = getLayoutInflater();
        Intent intent = getIntent();
        // Without the extra, type stays 0 and the TV flow runs.
        if( intent!=null ) {
            type = intent.getIntExtra("type", 0);
        }


        // The key is loaded before any service call, because addEmptyDevice below already needs
        // getAuthKey.
        initEncryptionKey();
        _handler = new Handler();


        _setup = QuicksetSampleApplication.getSetup();

        _control = QuicksetSampleApplication.getControl();
        int[] names = { R.string.tv , R.string.stb , R.string.audio , R.string.dvd,R.string.projector };
        // The themed bar gets a fixed opaque ARGB background and the title for this type; for
        // example, type 3 selects R.string.dvd.
        cab.setNormalModeWithBack(this, new ColorDrawable(0xff008fdd),getResources().getString(names[type]));
        // Only the custom view installed by the themed bar is shown, with no title and no home
        // icon.
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.learning_activity);
        _mainView = (FrameLayout) findViewById(R.id.allrc);

        tvsimple = (LinearLayout) findViewById(R.id.tvsimple);
        tvnumber = (LinearLayout) findViewById(R.id.tvnumber);
        tvcomplex = (LinearLayout) findViewById(R.id.tvcomplex);
        dvd = (LinearLayout) findViewById(R.id.dvd);
        projector = (LinearLayout) findViewById(R.id.projector);
        // The bottom bar receives its Next or Finish menu in the type branch below.
        mBottomLayout = (HmctBottomLayout) findViewById(R.id.softButton);
        // The "selected" and "dont_notify" keys live in this file.
        prefs = getSharedPreferences("selectedRC", Context.MODE_PRIVATE);
        // One editor is kept for later writes, while the hint checkbox uses its own prefs.edit()
        // instead.
        mEditor = prefs.edit();

        // TV and STB share the three-page flow, starting on tvsimple with a Next menu. Audio and
        // DVD share the dvd layout, the projector has its own, and both of these show Finish at
        // once.
        if( type==0 ){
            tvsimple.setVisibility(View.VISIBLE);
            // displayNext is installed here, and Finish replaces it only when page 3 is reached.
            displayNext();
            deviceType = "TV";
            allButtonCount = 10;
            initTV();
        }else if( type==1 ){
            tvsimple.setVisibility(View.VISIBLE);
            displayNext();
            deviceType = "STB";
            allButtonCount = 10;
            initTV();
        }else if( type==2 ){
            deviceType = "Audio";
            dvd.setVisibility(View.VISIBLE);
            allButtonCount = 18;
            // Single-page layouts show Finish from the start.
            displayFinish();
            initAudio();
        }else if( type==3 ){
            deviceType = "DVD";
            dvd.setVisibility(View.VISIBLE);
            allButtonCount = 18;
            displayFinish();
            initAudio();
        }else if( type==4 ){
            deviceType = "Projector";
            projector.setVisibility(View.VISIBLE);
            allButtonCount = 15;
            displayFinish();
            initProjector();
        }
        // Called after deviceType is set, because createDevice needs it. A device is created on
        // every onCreate, and onDestroy removes it unless Finish completed.
        addEmptyDevice();
        // Reset so the count for the new device starts from zero.
        LearnCount = 0;
        // Only the presence of dont_notify is checked, not its value, so any stored value hides
        // this hint; the code writes it only as true.
        if(!prefs.contains("dont_notify"))
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.notify_again, null);

            // Final so the OK listener can read the checkbox state at the moment OK is pressed.
            final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkbox1);
            HmctAlertDialog dialog = new HmctAlertDialog.Builder(this)
                    .setMessage(R.string.learn_wait_dialog)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            // The choice is stored only when OK is pressed with the box checked.
                            if(mCheckBox.isChecked())
                            {
                                prefs.edit().putBoolean("dont_notify", true).apply();
                            }
                        }}
                    ).setView(view).create();
            // Outside touches cannot close the hint, so it ends only through OK or Back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialogInterface,int keyCode,KeyEvent event)
                {
                    // Back while the hint is open closes the whole activity, and onDestroy then
                    // removes the new device. Returning false still lets the dialog handle the key
                    // itself.
                    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    {
                        finish();
                    }
                    return false;
                }
            });
            dialog.show();
        }

    }

    /**
     * Puts a single Next item (id 1) in the bottom bar for TV and STB, and each tap moves one
     * page. The move from 1 to 2 happens at once with at least 6 keys learned, and from 2 to 3
     * with at least 13. With fewer, a confirm dialog asks first, and Cancel stays on the page.
     * There is no branch for page 3, since entering it swaps the menu to Finish.
     */
    private void displayNext() {
        ArrayList<MenuItem> list = new ArrayList<MenuItem>();
        list.add(new MenuItem(getResources().getString(R.string.next), null,1));
        mBottomLayout.setMenu(list, 1,new HmctBottomLayout.OnMenuItemClickListener() {
            @Override
            public void OnMenuItemClick(MenuItem item) {
                if(item.id == 1) {
                    if( pagenumber == 1 ){
                        // Six is the number of keys on tvsimple; for example, a LearnCount of 4
                        // asks before leaving, while 6 moves at once.
                        if( LearnCount < 6 ){
                            HmctAlertDialog.Builder alertBuilder = new HmctAlertDialog.Builder(LearningActivity.this)
                                    .setMessage(R.string.rc_to_next)
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // A page change hides the current group and shows the
                                            // next one; the confirm path and the direct path run
                                            // the same steps.
                                            pagenumber = 2;
                                            tvsimple.setVisibility(View.GONE);
                                            tvcomplex.setVisibility(View.VISIBLE);
                                        }
                                    });
                            HmctAlertDialog alert = alertBuilder.create();
                            alert.show();
                        }else{
                            pagenumber = 2;
                            tvsimple.setVisibility(View.GONE);
                            tvcomplex.setVisibility(View.VISIBLE);
                        }
                    }else  if( pagenumber == 2 ){
                     // LearnCount is cumulative across pages, so 13 includes keys learned on page
                     // 1. For example, 6 keys on page 1 plus 7 on page 2 move on without asking.
                     if( LearnCount < 13 ){
                        HmctAlertDialog.Builder alertBuilder = new HmctAlertDialog.Builder(LearningActivity.this)
                                .setMessage(R.string.rc_to_next)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        pagenumber = 3;
                                        tvcomplex.setVisibility(View.GONE);
                                        tvnumber.setVisibility(View.VISIBLE);
                                        // Switching to Finish here makes the digit page the last
                                        // one.
                                        displayFinish();
                                    }
                                });
                        HmctAlertDialog alert = alertBuilder.create();
                        alert.show();
                     }else{
                         pagenumber = 3;
                         tvcomplex.setVisibility(View.GONE);
                         tvnumber.setVisibility(View.VISIBLE);
                         displayFinish();
                     }
                    }
                }

            }
        });
    }

    /**
     * Puts a single Finish item in the bottom bar. A tap builds a rename dialog prefilled with
     * deviceType followed by deviceID; for example, "DVD" and 7 give "DVD7". If LearnCount is
     * below allButtonCount, a confirm dialog comes first and its OK opens the rename dialog;
     * otherwise the rename dialog opens directly.
     */
    private void displayFinish() {
        ArrayList<MenuItem> list = new ArrayList<MenuItem>();
        list.add(new MenuItem(getResources().getString(R.string.finish), null,1));
        mBottomLayout.setMenu(list, 1,new HmctBottomLayout.OnMenuItemClickListener() {
            @Override
            public void OnMenuItemClick(MenuItem item) {
                if(item.id == 1) {
                    // A fresh rename view is inflated on every tap, so the name field starts from
                    // the default each time.
                    View renameview = mInflater.inflate(R.layout.rc_rename, null);
                    final EditText name = (EditText) renameview.findViewById(R.id.newname);
                    name.setText(deviceType+deviceID);
                    final HmctAlertDialog.Builder alertBuilder = new HmctAlertDialog.Builder(LearningActivity.this)
                            .setTitle(R.string.rc_name)
                            .setView(renameview)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    try {
                                        // A rename failure is only printed; the flow still stores
                                        // the selection and closes the screens.
                                        QuicksetSampleApplication.getSetup().editDeviceLabel(QuicksetSampleApplication.getSession(),getAuthKey(), deviceID, name.getText().toString());

                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }

                                    // Stores the device count read before creation; for example, 3
                                    // when three devices already existed.
                                    mEditor.putInt("selected",deviceN).apply();
                                    // Closes the two earlier screens through their static
                                    // references, so both must be non-null for this OK to
                                    // complete.
                                    DeviceType.DeviceTypeinstance.finish();
                                    LearningGuide.instance.finish();
                                    // Set before finish so onDestroy keeps the device instead of
                                    // removing it.
                                    finishclicked = true;
                                    finish();
                                }
                            });
                    // Shown only when fewer than allButtonCount keys are learned; its OK then
                    // opens the rename dialog built above.
                    HmctAlertDialog.Builder alertBuilder2 = new HmctAlertDialog.Builder(LearningActivity.this)
                            .setMessage(R.string.rc_to_next)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    HmctAlertDialog alert = alertBuilder.create();
                                    alert.show();
                                }
                            });
                    // For example, a DVD with 12 of 18 keys learned asks first, while one with 18
                    // goes straight to naming.
                    if(LearnCount < allButtonCount) {
                        HmctAlertDialog alert = alertBuilder2.create();
                        alert.show();
                    }else{
                        HmctAlertDialog alert = alertBuilder.create();
                        alert.show();
                    }
                }
            }
        });
    }

    /**
     * The callback is dropped first, so no ready or completed event reaches this activity while it
     * is paused. Any learning in progress is then stopped and its dialog hidden, and onResume only
     * re-registers, so the activity comes back with no learning running.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        if(_setup != null)
        {
            try
            {
                _setup.unregisterLearnIRStatusCallback(_learnIRStatusCallback);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            showLearningIRDialog(false);
            // The stop is sent even if no learning was started, and cancelLearningIR absorbs any
            // error.
            cancelLearningIR();
        }
    }

    /**
     * Registered each time the activity comes to the front, which pairs with the removal in
     * onPause.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(_setup != null)
        {
            try
            {
                _setup.registerLearnIRStatusCallback(_learnIRStatusCallback);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exit other than OK in the rename dialog, such as Back or Back in the hint dialog,
     * deletes the device created in onCreate together with whatever was learned into it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!finishclicked){
            try {
                QuicksetSampleApplication.getSetup().removeDevice(QuicksetSampleApplication.getSession(), getAuthKey(), deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With true, builds and shows a new waiting dialog whose Cancel button and Back both stop
     * learning on the service. With false, only dismisses the current dialog if it is showing.
     * Exceptions are printed and ignored.
     */
    @SuppressWarnings("deprecation")
    private void showLearningIRDialog(boolean showIt)
    {
        try
        {
            if(showIt)
            {
                // Each show builds a new dialog, so _waitingDialog refers to the latest one.
                _waitingDialog = new HmctProgressDialog(this);

                _waitingDialog.setMessage(getString(R.string.rc_test_code));
                _waitingDialog.setButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The button path dismisses explicitly, while the cancel listener below
                        // covers Back, which dismisses on its own.
                        cancelLearningIR();

                        if(_waitingDialog != null)
                        {
                            _waitingDialog.dismiss();
                        }
                    }
                });
                _waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        cancelLearningIR();
                    }
                });

                // Outside touches are ignored, so learning is cancelled only through Cancel or
                // Back.
                _waitingDialog.setCanceledOnTouchOutside(false);

                _waitingDialog.show();
            }
            else
            {
                Log.d("QSampleApplication", "Hiding dialog");

                // Guarded, so hiding does nothing when no dialog was ever shown or it is already
                // closed.
                if(_waitingDialog != null && _waitingDialog.isShowing())
                {
                    _waitingDialog.dismiss();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service to stop listening for IR. Every exception, including one from a null
     * _setup, is logged and swallowed, so pause and dialog handlers can call it without any check.
     */
    private void cancelLearningIR()
    {
        try
        {
            Log.d("QSampleApplication", "Cancelling Learning IR...");

            _setup.stopIRLearning(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));
        }
        catch(Exception ex)
        {
            Log.d("QSampleApplication", "Cancelling Learning IR: " + ex.toString());
        }
    }

    /**
     * Reads the publickey asset in a single read sized by available() and passes the bytes through
     * Scrambler.vencr; the result is the key that every auth string is built from. On IOException
     * the key stays null.
     */
    private void initEncryptionKey()
    {
        InputStream stream = null;

        try
        {
            stream = getAssets().open("publickey");

            int size = stream.available();
            byte[] buffer = new byte[size];

            stream.read(buffer);
            stream.close();

            _encryptionKey = Scrambler.vencr(buffer);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current device count, then asks the service to create an empty device of
     * deviceType with two fixed placeholder strings, and keeps its Id. If a call throws
     * RemoteException, deviceN or deviceID keeps its earlier value, which is 0 on first use.
     */
    private void addEmptyDevice()
    {
        Device device = null;
        Device[] _devices = null;
        try {
            _devices=QuicksetSampleApplication.getControl().getDevices();
            // Counted before createDevice, so deviceN does not include the new device.
            deviceN = _devices.length;
            device = QuicksetSampleApplication.getSetup().createDevice(QuicksetSampleApplication.getSession(),getAuthKey(), deviceType, "Learned", "Name");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A null result leaves deviceID at its earlier value.
        if(device!=null){
            deviceID = device.Id;
        }
    }
    /**
     * Base64 auth string built from the loaded key, rebuilt on each call.
     */
    private String getAuthKey()
    {
        return _authenticator.getEncryptedStringBase64(_encryptionKey);
    }

    /**
     * Runs on the UI thread after a successful learn. It stores functionLabel for deviceID, finds
     * the tapped key through tempLayoutID and tempButtonID, gives it the learned drawable,
     * disables it so it cannot be learned twice, and counts it. The view update and the count
     * happen even if the service call throws.
     */
    private void addLearnedFunction()
    {
        try {
            // functionLabel comes from the last tapped key, so tapping another key while waiting
            // changes which label and key are recorded.
            _setup.addLearnedIRFunction(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey), deviceID, functionLabel);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The layout is looked up first because ids such as R.id.menu occur in several groups;
        // searching inside the recorded group finds the right key.
        LinearLayout tempLayout = (LinearLayout)findViewById(tempLayoutID);
        tempLayout.findViewById(tempButtonID).setBackground(getResources().getDrawable(tempDrawableID));
        tempLayout.findViewById(tempButtonID).setEnabled(false);
        // Incremented once per success, and the value drives the Next and Finish prompts.
        LearnCount++;
    }

    /**
     * Asks the service to listen for one IR code. The reply comes later through learnIRReady and
     * learnIRCompleted, not as a return value. Errors are only logged, so after a failed start the
     * target fields are set but nothing further happens.
     */
    private void startLearning() {
        try
        {
            Log.d("QSampleApplication", "Start Learning IR...");

            _setup.startIRLearning(QuicksetSampleApplication.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));

        }
        catch(Exception ex)
        {
            Log.e("QSampleApplication", "Start Learning IR: " + ex.toString());
        }

    }
    /**
     * Wires the 26 keys of the three TV/STB pages: 6 on tvsimple, 10 on tvcomplex and 10 digits on
     * tvnumber. Each listener names its function, starts learning, and records its page, key and
     * learned drawable. These fields are set after startLearning, but the completion runnable is
     * posted to the UI thread, so they are in place before it can run.
     */
    private void initTV(){
        // These locals shadow the fields of the same names and find the same views.
        LinearLayout tvsimple = (LinearLayout) findViewById(R.id.tvsimple);
        LinearLayout tvnumber = (LinearLayout) findViewById(R.id.tvnumber);
        LinearLayout tvcomplex = (LinearLayout) findViewById(R.id.tvcomplex);

        Button volumeadd = (Button) tvsimple.findViewById(R.id.volumeadd);
        Button volumereduce = (Button) tvsimple.findViewById(R.id.volumereduce);
        Button power = (Button) tvsimple.findViewById(R.id.power);
        Button input = (Button) tvsimple.findViewById(R.id.input);
        Button channeladd = (Button) tvsimple.findViewById(R.id.channeladd);
        Button channelreduce = (Button) tvsimple.findViewById(R.id.channelreduce);

        Button digit1 = (Button) tvnumber.findViewById(R.id.digit1);
        Button digit2 = (Button) tvnumber.findViewById(R.id.digit2);
        Button digit3 = (Button) tvnumber.findViewById(R.id.digit3);
        Button digit4 = (Button) tvnumber.findViewById(R.id.digit4);
        Button digit5 = (Button) tvnumber.findViewById(R.id.digit5);
        Button digit6 = (Button) tvnumber.findViewById(R.id.digit6);
        Button digit7 = (Button) tvnumber.findViewById(R.id.digit7);
        Button digit8 = (Button) tvnumber.findViewById(R.id.digit8);
        Button digit9 = (Button) tvnumber.findViewById(R.id.digit9);
        Button digit0 = (Button) tvnumber.findViewById(R.id.digit0);

        ImageButton menu = (ImageButton) tvcomplex.findViewById(R.id.menu);
        ImageButton mute = (ImageButton) tvcomplex.findViewById(R.id.mute);
        ImageButton last = (ImageButton) tvcomplex.findViewById(R.id.last);
        ImageButton back = (ImageButton) tvcomplex.findViewById(R.id.back);
        ImageButton home = (ImageButton) tvcomplex.findViewById(R.id.home);


        Button ok = (Button) tvcomplex.findViewById(R.id.ok);

        ImageButton crossup = (ImageButton) tvcomplex.findViewById(R.id.crossup);
        ImageButton crossdown = (ImageButton) tvcomplex.findViewById(R.id.crossdown);
        ImageButton crossleft = (ImageButton) tvcomplex.findViewById(R.id.crossleft);
        ImageButton crossright = (ImageButton) tvcomplex.findViewById(R.id.crossright);

        // Each label is passed as the function name to addLearnedIRFunction, so it is the name the
        // service stores for the device.
        volumeadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Volume +";
                startLearning();
                tempLayoutID = R.id.tvsimple;
                tempButtonID = R.id.volumeadd;
                tempDrawableID = R.drawable.button_up;
            }
        });
        volumereduce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Volume -";
                startLearning();
                tempLayoutID = R.id.tvsimple;
                tempButtonID = R.id.volumereduce;
                tempDrawableID = R.drawable.button_down;
            }
        });
        power.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Power";
                startLearning();
                tempLayoutID = R.id.tvsimple;
                tempButtonID = R.id.power;
                tempDrawableID = R.drawable.button_power;
            }
        });
        input.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Input";
                startLearning();
                tempLayoutID = R.id.tvsimple;
                tempButtonID = R.id.input;
                tempDrawableID = R.drawable.button_round;
            }
        });
        channeladd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Channel +";
                startLearning();
                tempLayoutID = R.id.tvsimple;
                tempButtonID = R.id.channeladd;
                tempDrawableID = R.drawable.button_up;
            }
        });
        channelreduce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Channel -";
                startLearning();
                tempLayoutID = R.id.tvsimple;
                tempButtonID = R.id.channelreduce;
                tempDrawableID = R.drawable.button_down;
            }
        });

        // All ten digit keys share one drawable and differ only in label and key id.
        digit1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 1";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit1;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 2";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit2;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 3";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit3;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 4";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit4;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 5";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit5;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 6";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit6;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 7";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit7;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 8";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit8;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 9";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit9;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        digit0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Digit 0";
                startLearning();
                tempLayoutID = R.id.tvnumber;
                tempButtonID = R.id.digit0;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });
        // Keys on the navigation page record tvcomplex, so addLearnedFunction looks for them
        // there.
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Menu";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.menu;
                tempDrawableID = R.drawable.button_menu;
            }
        });
        mute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Mute";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.mute;
                tempDrawableID = R.drawable.button_mute;
            }
        });
        last.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Last";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.last;
                tempDrawableID = R.drawable.button_last;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Back";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.back;
                tempDrawableID = R.drawable.button_back;
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Home";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.home;
                tempDrawableID = R.drawable.button_home;
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Menu Select (OK)";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.ok;
                tempDrawableID = R.drawable.button_round;
            }
        });
        crossup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Up";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.crossup;
                tempDrawableID = R.drawable.cross_up;
            }
        });
        crossdown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Down";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.crossdown;
                tempDrawableID = R.drawable.cross_down;
            }
        });
        crossleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Left";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.crossleft;
                tempDrawableID = R.drawable.cross_left;
            }
        });
        crossright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Right";
                startLearning();
                tempLayoutID = R.id.tvcomplex;
                tempButtonID = R.id.crossright;
                tempDrawableID = R.drawable.cross_right;
            }
        });
    }

    /**
     * Wires the 18 keys of the dvd layout used by both Audio and DVD: volume and power, menu,
     * mute, last and back, OK, the four cursor keys and six transport keys.
     */
    private void initAudio(){
        LinearLayout dvd = (LinearLayout) findViewById(R.id.dvd);
        // All keys here sit in one layout, so the layout target is set once, and no listener below
        // changes it.
        tempLayoutID = R.id.dvd;

        Button volumeadd = (Button) dvd.findViewById(R.id.volumeadd);
        Button volumereduce = (Button) dvd.findViewById(R.id.volumereduce);
        Button power = (Button) dvd.findViewById(R.id.power);

        ImageButton menu = (ImageButton) dvd.findViewById(R.id.menu);
        ImageButton mute = (ImageButton) dvd.findViewById(R.id.mute);
        ImageButton last = (ImageButton) dvd.findViewById(R.id.last);
        ImageButton back = (ImageButton) dvd.findViewById(R.id.back);


        Button ok = (Button) dvd.findViewById(R.id.ok);

        ImageButton crossup = (ImageButton) dvd.findViewById(R.id.crossup);
        ImageButton crossdown = (ImageButton) dvd.findViewById(R.id.crossdown);
        ImageButton crossleft = (ImageButton) dvd.findViewById(R.id.crossleft);
        ImageButton crossright = (ImageButton) dvd.findViewById(R.id.crossright);

        ImageButton rewind = (ImageButton) dvd.findViewById(R.id.rewind);
        ImageButton playpause = (ImageButton) dvd.findViewById(R.id.playpause);
        ImageButton fastforward = (ImageButton) dvd.findViewById(R.id.fastforward);
        ImageButton skipreverse = (ImageButton) dvd.findViewById(R.id.skipreverse);
        ImageButton stop = (ImageButton) dvd.findViewById(R.id.stop);
        ImageButton skipforward = (ImageButton) dvd.findViewById(R.id.skipforward);


        // Same pattern as initTV: learning starts first, and the target fields are read only when
        // the posted completion runs.
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Menu";
                startLearning();
                tempButtonID = R.id.menu;
                tempDrawableID = R.drawable.button_menu;
            }
        });
        mute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Mute";
                startLearning();
                tempButtonID = R.id.mute;
                tempDrawableID = R.drawable.button_mute;
            }
        });
        last.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Last";
                startLearning();
                tempButtonID = R.id.last;
                tempDrawableID = R.drawable.button_last;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Back";
                startLearning();
                tempButtonID = R.id.back;
                tempDrawableID = R.drawable.button_back;
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Menu Select (OK)";
                startLearning();
                tempButtonID = R.id.ok;
                tempDrawableID = R.drawable.button_round;
            }
        });
        crossup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Up";
                startLearning();
                tempButtonID = R.id.crossup;
                tempDrawableID = R.drawable.cross_up;
            }
        });
        crossdown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Down";
                startLearning();
                tempButtonID = R.id.crossdown;
                tempDrawableID = R.drawable.cross_down;
            }
        });
        crossleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Left";
                startLearning();
                tempButtonID = R.id.crossleft;
                tempDrawableID = R.drawable.cross_left;
            }
        });
        crossright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Right";
                startLearning();
                tempButtonID = R.id.crossright;
                tempDrawableID = R.drawable.cross_right;
            }
        });

        volumeadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Volume +";
                startLearning();
                tempButtonID = R.id.volumeadd;
                tempDrawableID = R.drawable.button_up;
            }
        });
        volumereduce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Volume -";
                startLearning();
                tempButtonID = R.id.volumereduce;
                tempDrawableID = R.drawable.button_down;
            }
        });
        power.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Power";
                startLearning();
                tempButtonID = R.id.power;
                tempDrawableID = R.drawable.button_power;
            }
        });
        // The transport keys exist only in this layout, and each one has its own drawable.
        rewind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Rewind";
                startLearning();
                tempButtonID = R.id.rewind;
                tempDrawableID = R.drawable.button_rewind;
            }
        });

        playpause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Play/Pause";
                startLearning();
                tempButtonID = R.id.playpause;
                tempDrawableID = R.drawable.button_play_pause;
            }
        });

        fastforward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Fast Forward";
                startLearning();
                tempButtonID = R.id.fastforward;
                tempDrawableID = R.drawable.button_fast_forward;
            }
        });
        skipreverse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Skip Reverse";
                startLearning();
                tempButtonID = R.id.skipreverse;
                tempDrawableID = R.drawable.button_skip_reverse;
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Stop";
                startLearning();
                tempButtonID = R.id.stop;
                tempDrawableID = R.drawable.button_stop;
            }
        });
        skipforward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Skip Forward";
                startLearning();
                tempButtonID = R.id.skipforward;
                tempDrawableID = R.drawable.button_skip_forward;
            }
        });


    }

    /**
     * Wires the 15 keys of the projector layout: volume, power, input, menu, last, OK, the four
     * cursor keys and four projector keys. Like initAudio, it fixes tempLayoutID once, since all
     * keys sit in one layout.
     */
    private void initProjector(){
        LinearLayout projector = (LinearLayout) findViewById(R.id.projector);
        tempLayoutID = R.id.projector;

        Button volumeadd = (Button) projector.findViewById(R.id.volumeadd);
        Button volumereduce = (Button) projector.findViewById(R.id.volumereduce);
        Button power = (Button) projector.findViewById(R.id.power);
        Button input = (Button) projector.findViewById(R.id.input);

        ImageButton menu = (ImageButton) projector.findViewById(R.id.menu);
        ImageButton last = (ImageButton) projector.findViewById(R.id.last);


        Button ok = (Button) projector.findViewById(R.id.ok);

        ImageButton crossup = (ImageButton) projector.findViewById(R.id.crossup);
        ImageButton crossdown = (ImageButton) projector.findViewById(R.id.crossdown);
        ImageButton crossleft = (ImageButton) projector.findViewById(R.id.crossleft);
        ImageButton crossright = (ImageButton) projector.findViewById(R.id.crossright);

        Button blackscreen = (Button) projector.findViewById(R.id.blackscreen);
        Button autoadjust = (Button) projector.findViewById(R.id.autoadjust);
        Button screensize = (Button) projector.findViewById(R.id.screensize);
        Button keystone = (Button) projector.findViewById(R.id.keystone);


        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Menu";
                startLearning();
                tempButtonID = R.id.menu;
                tempDrawableID = R.drawable.button_menu;
            }
        });
        last.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Last";
                startLearning();
                tempButtonID = R.id.last;
                tempDrawableID = R.drawable.button_last;
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Menu Select (OK)";
                startLearning();
                tempButtonID = R.id.ok;
                tempDrawableID = R.drawable.button_round;
            }
        });
        crossup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Up";
                startLearning();
                tempButtonID = R.id.crossup;
                tempDrawableID = R.drawable.cross_up;
            }
        });
        crossdown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Down";
                startLearning();
                tempButtonID = R.id.crossdown;
                tempDrawableID = R.drawable.cross_down;
            }
        });
        crossleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Left";
                startLearning();
                tempButtonID = R.id.crossleft;
                tempDrawableID = R.drawable.cross_left;
            }
        });
        crossright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Cursor Right";
                startLearning();
                tempButtonID = R.id.crossright;
                tempDrawableID = R.drawable.cross_right;
            }
        });

        volumeadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Volume +";
                startLearning();
                tempButtonID = R.id.volumeadd;
                tempDrawableID = R.drawable.button_up;
            }
        });
        volumereduce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Volume -";
                startLearning();
                tempButtonID = R.id.volumereduce;
                tempDrawableID = R.drawable.button_down;
            }
        });
        power.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Power";
                startLearning();
                tempButtonID = R.id.power;
                tempDrawableID = R.drawable.button_power;
            }
        });
        // Here Input gets button_round_middle, while the TV page gives it button_round.
        input.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Input";
                startLearning();
                tempButtonID = R.id.input;
                tempDrawableID = R.drawable.button_round_middle;
            }
        });

        // The four projector-only keys share the rectangle drawable and differ only in label and
        // key id.
        blackscreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Blackscreen";
                startLearning();
                tempButtonID = R.id.blackscreen;
                tempDrawableID = R.drawable.button_rectangle;
            }
        });
        autoadjust.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Auto Adjust";
                startLearning();
                tempButtonID = R.id.autoadjust;
                tempDrawableID = R.drawable.button_rectangle;
            }
        });
        screensize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Screen Size";
                startLearning();
                tempButtonID = R.id.screensize;
                tempDrawableID = R.drawable.button_rectangle;
            }
        });
        keystone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                functionLabel = "Keystone";
                startLearning();
                tempButtonID = R.id.keystone;
                tempDrawableID = R.drawable.button_rectangle;
            }
        });

    }

}
