/*
 * Drives a remote-control panel view that receives device selections by broadcast and sends each
 * button press out as a broadcast. onUpdate stores the widget id and asks for this widget's state.
 * The receiver registered in onAttachedToWindow takes replies matched on that id. It stores the
 * device type, switch mode and name and calls updateFunction, which shows one panel and binds its
 * buttons, or it passes an air-conditioner state array to updateACState. Button listeners read
 * widgetID when clicked. The receiverRegistered flag pairs registration on attach with
 * unregistration on detach or in onDestroy.
 */
package com.sample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;

/**
 * FrameLayout whose children come from a layout that already holds every id looked up here. The
 * shown code adds no children itself, so each findViewById depends on that layout being in place
 * before the view is attached.
 */
public class RemoteControlWidgetPulgin extends FrameLayout implements View.OnClickListener{
	private int selected = 0;
	private LinearLayout topbar;
	private TextView tv;
	private TableLayout tl;
	/**
	 * Stays null until onAttachedToWindow. updateFunction uses it without a null check and is
	 * reached only through the receiver, which that same method registers.
	 */
	private ImageButton switchButton = null;
	/**
	 * Chooses the TV/STB layout from the last selection reply: 2 shows the simple panel, 1 the
	 * number-pad panel and 0 the complex panel. Any other value leaves those three panels as they
	 * were.
	 */
	private int switchMode = 0;
	private ImageButton addButton,edit;
	private TextView addText,deviceName;
	/**
	 * The context given to the constructor, kept for broadcasts, activity starts and receiver
	 * registration. The receiver is registered and unregistered on this same object, which
	 * unregisterReceiver requires.
	 */
	private Context mContext;
	/**
	 * The id this view reports in every broadcast and matches replies against. It stays 0 until
	 * onUpdate sets it, so clicks before then send 0.
	 */
	private int widgetID  = 0;
	/**
	 * Device type from the last selection reply. updateFunction compares it against fixed strings,
	 * and the comparison is case-sensitive.
	 */
	private String type = "null";
	/**
	 * Device name from the last selection reply, written to the devicename TextView on each
	 * updateFunction call. It is whatever the reply carried under name.
	 */
	private String name = " ";
	/**
	 * True while selectedIRReceiver is registered with mContext. It keeps registration to one at a
	 * time and prevents a second unregister, which would throw IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Code-only constructor. It passes null attributes to the two-argument constructor so that
	 * mContext is set in a single place.
	 */
	public RemoteControlWidgetPulgin(Context context) {
		this(context, null);
	}

	/**
	 * Used when the view is inflated from XML. It keeps the context because broadcasts, activity
	 * starts and receiver registration all go through it.
	 */
	public RemoteControlWidgetPulgin(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Looks up and wires the child views each time the view attaches. Every lookup is used without
	 * a null check, so the layout must contain all of these ids. Setting a listener on a later
	 * attach replaces the earlier one, and the flag below stops a second registration of the
	 * receiver.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// deviceName gets the name on each updateFunction call, and addText is one of three views
		// that open the list activity.
		deviceName = (TextView)findViewById(R.id.devicename);
		addText = (TextView)findViewById(R.id.text);
		addText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Opens the list activity for this widget. The id travels as a String built from
				// widgetID, so 12 becomes "12".
				Intent intent = new Intent();
				intent.setClass(mContext,RemoteControlListWidget.class);
		        // Needed because mContext need not be an Activity, and starting an activity from
		        // any other kind of context without a new task fails.
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra("WidgetID", ""+widgetID);
		        mContext.startActivity(intent);
			}
		});
		// The add button starts the same activity with the same String extra as addText, so both
		// views lead to the same screen.
		addButton = (ImageButton)findViewById(R.id.add);
		addButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext,RemoteControlListWidget.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra("WidgetID", ""+widgetID);
		        mContext.startActivity(intent);
			}
		});
		// The edit button repeats that same activity start, so all three entry points pass the id
		// in the same form.
		edit = (ImageButton)findViewById(R.id.edit);
		edit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext,RemoteControlListWidget.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra("WidgetID", ""+widgetID);
		        mContext.startActivity(intent);
			}
		});
		topbar = (LinearLayout)findViewById(R.id.topbar);
		// Registers only when not already registered. A detach clears the flag, so a later attach
		// registers again, but two attaches without a detach register once.
		if(!receiverRegistered){
			IntentFilter filter = new IntentFilter();
			// Broadcasts with this action carry either a device selection or an air-conditioner
			// state. onReceive tells the two apart by the iscallback extra.
			filter.addAction("com.uei.control.selectfinish");
			mContext.registerReceiver(selectedIRReceiver, filter);
			receiverRegistered = true;
		}
		// Asks for a different TV layout by broadcasting with switchclick set to true. This view
		// does not change switchMode itself; it redraws only when a selection reply arrives with a
		// new switchmode.
		switchButton = (ImageButton)findViewById(R.id.switchMode);
		switchButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Uses the same action that onUpdate sends. The switchclick extra marks this
				// broadcast as a layout-switch request, not a plain refresh.
				Intent mBroadCast = new Intent("com.uei.control.update");
				mBroadCast.putExtra("id", widgetID);
				mBroadCast.putExtra("switchclick", true);
				// Lets the broadcast reach receivers in packages that are in the stopped state,
				// which Android otherwise skips.
				mBroadCast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				mContext.sendBroadcast(mBroadCast);
			}
		});
	}
	/**
	 * Gets every select-finish broadcast sent on the device, so it first filters on the id extra
	 * and drops replies meant for other widgets.
	 */
	private BroadcastReceiver selectedIRReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Bundle mBundle = arg1.getExtras();
			// A broadcast without extras has nothing to match on, so it is ignored.
			if(mBundle == null){
				return;
			}
			// The id is read as a String, so the sender must put it as a String. An int under this
			// key reads as null here and never matches. With widgetID 7, only the string "7"
			// passes.
			String id = mBundle.getString("id");
			if((""+widgetID).equals(id)){
				// iscallback true means the extras carry a state array for the air-conditioner
				// fields. getBoolean gives false when the key is absent, so such replies go to the
				// selection branch.
				if(mBundle.getBoolean("iscallback")){
					updateACState(mBundle.getStringArray("acstate"));
				}else{
					String newType = mBundle.getString("type");
					// A selection reply without a type is dropped before any field changes, so
					// type, switchMode and name all keep their previous values.
					if(newType == null){
						return;
					}
					// type is assigned only after the null check, so it never becomes null.
					// updateFunction calls equals on it, which a null would break.
					type = newType;
					// getInt gives 0 when switchmode is absent, which selects the complex TV
					// panel.
					switchMode = mBundle.getInt("switchmode");
					name = mBundle.getString("name");
					// Reads switchMode and name as well as type, so the three assignments above
					// must come before this call.
					updateFunction(type);
				}
			}

		}
		
	};
	
	/**
	 * Stores the widget id and then broadcasts an update request carrying it. The field must be
	 * set before any reply arrives, because onReceive compares replies against it. The request
	 * carries the id as an int, while replies are matched on a String id.
	 */
	public void onUpdate(int currentWidgetID){
		widgetID = currentWidgetID;
		Intent mBroadCast = new Intent("com.uei.control.update");
		mBroadCast.putExtra("id", widgetID);
		// This request sets switch to false and has no switchclick extra, unlike the broadcast
		// sent by the switch button.
		mBroadCast.putExtra("switch", false);
		mBroadCast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		mContext.sendBroadcast(mBroadCast);
	}
	
	/**
	 * Text fields for the air-conditioner state, in the order updateACState fills them. Entry i
	 * gets acstate[i], so the sender's array must list power, mode, swing, up-down swing,
	 * left-right swing, clean, sleep, fan speed, turbo, filter, temperature value and temperature
	 * unit in this order.
	 */
	final private int[] TextViewIds = {
			R.id.txACStatePower,
			R.id.txACStateMode,
			R.id.txACStateSwing,
			R.id.txACStateSwingUpDown,
			R.id.txACStateSwingLeftRight,
			R.id.txACStateClean,
			R.id.txACStateSleep,
			R.id.txACStateFanSpeed,
			R.id.txACStateTurbo,
			R.id.txACStateFilter,
			R.id.txACStateTempValue,
			R.id.txACStateTempUnit,
	};
	/**
	 * Writes the state strings into the text fields in pairs and stops at the shorter of the two
	 * arrays. A 5-element array fills power through sleep and leaves the other seven fields
	 * unchanged. A 15-element array uses only its first 12 entries.
	 */
	private void updateACState(String[] acstate){
		// A callback reply without the acstate array changes nothing.
		if(acstate == null){
			return;
		}
		// The container is looked up on every call, not cached, and the text is set whether or not
		// the panel is visible. The state can therefore arrive before or after updateFunction
		// shows the air-conditioner panel.
		LinearLayout mView = (LinearLayout)findViewById(R.id.aircondition_ink);
		for(int i = 0; i < TextViewIds.length && i < acstate.length; i++){
			TextView view = (TextView)mView.findViewById(TextViewIds[i]);
			view.setText(acstate[i]);
		}
	}
	/**
	 * Shows the panel for the device type and binds its buttons. Matching is exact, so a type such
	 * as "tv" matches no branch and changes only the name text. Listeners are set again on every
	 * call and replace the earlier ones, so repeated calls never stack handlers on one button.
	 */
	private void updateFunction(String type){
		// The name is set before any branch, so it updates even when the type is unknown.
		deviceName.setText(name);
		// TV and STB share the three TV layouts. They are the only types that show the switch
		// button, because only they have layouts to switch between.
		if(type.equals("TV") || type.equals("STB")){
			// rcfunction and addfirst swap here: once a known type arrives, the device controls
			// replace the addfirst view.
			findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);
			findViewById(R.id.addfirst).setVisibility(View.GONE);
			switchButton.setVisibility(View.VISIBLE);
			// The other device panels are hidden here. Which of the three TV panels are hidden
			// depends on switchMode below.
			findViewById(R.id.dvd_ink).setVisibility(View.GONE);
			findViewById(R.id.projector_ink).setVisibility(View.GONE);
			findViewById(R.id.aircondition_ink).setVisibility(View.GONE);
			// Mode 2 keeps the switch button's current background, because only modes 1 and 0 set
			// it.
			if(switchMode == 2){
				findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);
				findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);
				// Buttons are found inside the chosen panel because ids such as volumeadd repeat
				// across panels. A lookup on the whole view could return the first match in
				// traversal order, which may sit in a hidden panel.
				LinearLayout mView = (LinearLayout)findViewById(R.id.tvsimple_ink);
				mView.setVisibility(View.VISIBLE);
				Button volumeadd = (Button)mView.findViewById(R.id.volumeadd);
				Button volumereduce = (Button)mView.findViewById(R.id.volumereduce);
				Button power = (Button)mView.findViewById(R.id.power);
				Button input = (Button)mView.findViewById(R.id.input);
				Button channeladd = (Button)mView.findViewById(R.id.channeladd);
				Button channelreduce = (Button)mView.findViewById(R.id.channelreduce);
				// Each listener builds a new send-IR broadcast with this widget's id as an int and
				// the key name. widgetID is read at click time, so a later onUpdate changes the id
				// these listeners send without rebinding them.
				volumeadd.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumeadd");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				volumereduce.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumereduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				power.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "power");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				input.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "input");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				channeladd.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channeladd");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				channelreduce.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channelreduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});
			}else if(switchMode == 1){
				// Mode 1 shows the number-pad panel and sets the switch button's background to the
				// complex drawable. The other two TV panels are hidden first so that only one is
				// visible.
				findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);
				findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);
				LinearLayout mView = (LinearLayout)findViewById(R.id.tvnumber_ink);
				switchButton.setBackgroundResource(R.drawable.switch_complex_ink);
				mView.setVisibility(View.VISIBLE);
				Button volumeadd = (Button)mView.findViewById(R.id.volumeadd);
				Button volumereduce = (Button)mView.findViewById(R.id.volumereduce);
				Button power = (Button)mView.findViewById(R.id.power);
				Button input = (Button)mView.findViewById(R.id.input);
				Button channeladd = (Button)mView.findViewById(R.id.channeladd);
				Button channelreduce = (Button)mView.findViewById(R.id.channelreduce);
				// The digit buttons send digit0 to digit9 as separate key names, one broadcast per
				// press, so a multi-digit number goes out as a sequence of presses.
				Button tvnumber1 = (Button)mView.findViewById(R.id.digit1);
				Button tvnumber2 = (Button)mView.findViewById(R.id.digit2);
				Button tvnumber3 = (Button)mView.findViewById(R.id.digit3);
				Button tvnumber4 = (Button)mView.findViewById(R.id.digit4);
				Button tvnumber5 = (Button)mView.findViewById(R.id.digit5);
				Button tvnumber6 = (Button)mView.findViewById(R.id.digit6);
				Button tvnumber7 = (Button)mView.findViewById(R.id.digit7);
				Button tvnumber8 = (Button)mView.findViewById(R.id.digit8);
				Button tvnumber9 = (Button)mView.findViewById(R.id.digit9);
				Button tvnumber0 = (Button)mView.findViewById(R.id.digit0);
				// mute and back are cast to ImageButton while the other keys are cast to Button. A
				// view of another type under these ids would throw ClassCastException here.
				ImageButton mute = (ImageButton)mView.findViewById(R.id.mute);
				ImageButton back = (ImageButton)mView.findViewById(R.id.back);
				volumeadd.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumeadd");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				volumereduce.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumereduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				power.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "power");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				input.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "input");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				channeladd.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channeladd");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				channelreduce.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channelreduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber1.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit1");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber2.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit2");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber3.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit3");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber4.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit4");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber5.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit5");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber6.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit6");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber7.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit7");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber8.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit8");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber9.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit9");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				tvnumber0.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit0");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				mute.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "mute");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				back.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "back");
						mContext.sendBroadcast(mBroadCast);
					}
				});
			}else if(switchMode == 0){
				// Mode 0 is also what a reply without switchmode selects. It shows the complex
				// panel and sets the switch button's background to the number drawable.
				findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);
				findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);
				LinearLayout mView = (LinearLayout)findViewById(R.id.tvcomplex_ink);
				switchButton.setBackgroundResource(R.drawable.switch_number_ink);
				mView.setVisibility(View.VISIBLE);
				Button volumeadd = (Button)mView.findViewById(R.id.volumeadd);
				Button volumereduce = (Button)mView.findViewById(R.id.volumereduce);
				Button power = (Button)mView.findViewById(R.id.power);
				Button input = (Button)mView.findViewById(R.id.input);
				Button channeladd = (Button)mView.findViewById(R.id.channeladd);
				Button channelreduce = (Button)mView.findViewById(R.id.channelreduce);
				// The four colour keys, menu and home appear only on the complex TV panel; the
				// other panels bind no such keys.
				ImageButton red = (ImageButton)mView.findViewById(R.id.red);
				ImageButton green = (ImageButton)mView.findViewById(R.id.green);
				ImageButton yellow = (ImageButton)mView.findViewById(R.id.yellow);
				ImageButton blue = (ImageButton)mView.findViewById(R.id.blue);
				ImageButton menu = (ImageButton)mView.findViewById(R.id.menu);
				ImageButton mute = (ImageButton)mView.findViewById(R.id.mute);
				ImageButton last = (ImageButton)mView.findViewById(R.id.last);
				ImageButton home = (ImageButton)mView.findViewById(R.id.home);
				ImageButton back = (ImageButton)mView.findViewById(R.id.back);
				// ok is a Button in this panel, not an ImageButton, so the cast must match the
				// layout's view type.
				Button ok = (Button)mView.findViewById(R.id.ok);
				ImageButton crossup = (ImageButton)mView.findViewById(R.id.crossup);
				ImageButton crossdown = (ImageButton)mView.findViewById(R.id.crossdown);
				ImageButton crossleft = (ImageButton)mView.findViewById(R.id.crossleft);
				ImageButton crossright = (ImageButton)mView.findViewById(R.id.crossright);
				// The *_lin containers around the arrow buttons send the same key names as the
				// arrows. A tap on the area around an arrow therefore counts as that arrow, and
				// whichever view takes the touch sends one broadcast.
				LinearLayout crossupLin = (LinearLayout)mView.findViewById(R.id.crossup_lin);
				LinearLayout crossdownLin = (LinearLayout)mView.findViewById(R.id.crossdown_lin);
				LinearLayout crossleftLin = (LinearLayout)mView.findViewById(R.id.crossleft_lin);
				LinearLayout crossrightLin = (LinearLayout)mView.findViewById(R.id.crossright_lin);
				volumeadd.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumeadd");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				volumereduce.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumereduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				power.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "power");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				input.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "input");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				channeladd.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channeladd");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				channelreduce.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channelreduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				// Colour keys use the same broadcast shape as every other key; only the key name
				// tells the receiver which colour was pressed.
				red.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "red");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				green.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "green");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				yellow.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "yellow");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				blue.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "blue");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				menu.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "menu");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				mute.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "mute");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				last.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "last");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				home.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "home");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				back.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "back");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				ok.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "ok");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				// Arrow keys send crossup, crossdown, crossleft and crossright. The surrounding
				// containers below send the same four names.
				crossup.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossup");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				crossdown.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossdown");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				crossleft.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossleft");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				crossright.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossright");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				crossupLin.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossup");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				crossdownLin.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossdown");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				crossleftLin.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossleft");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				crossrightLin.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossright");
						mContext.sendBroadcast(mBroadCast);
					}
				});
			}
		}else if(type.equals("Audio") || type.equals("DVD")){
			// Audio and DVD share the dvd panel. The switch button is made INVISIBLE rather than
			// GONE, so it keeps its layout space and the surrounding views do not shift between
			// device types.
			switchButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);
			findViewById(R.id.addfirst).setVisibility(View.GONE);
			findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);
			findViewById(R.id.projector_ink).setVisibility(View.GONE);
			findViewById(R.id.aircondition_ink).setVisibility(View.GONE);
			findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);
			findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.dvd_ink);
			linearLayout.setVisibility(View.VISIBLE);
			// The dvd panel has no input or digit keys. It adds transport keys, and every lookup
			// below must find its view because each result is used without a null check.
			Button volumeadd = (Button)linearLayout.findViewById(R.id.volumeadd);
			Button volumereduce = (Button)linearLayout.findViewById(R.id.volumereduce);
			Button power = (Button)linearLayout.findViewById(R.id.power);
			ImageButton menu = (ImageButton)linearLayout.findViewById(R.id.menu);
			ImageButton mute = (ImageButton)linearLayout.findViewById(R.id.mute);
			ImageButton last = (ImageButton)linearLayout.findViewById(R.id.last);
			ImageButton back = (ImageButton)linearLayout.findViewById(R.id.back);
			Button ok = (Button)linearLayout.findViewById(R.id.ok);
			ImageButton crossup = (ImageButton)linearLayout.findViewById(R.id.crossup);
			ImageButton crossdown = (ImageButton)linearLayout.findViewById(R.id.crossdown);
			ImageButton crossleft = (ImageButton)linearLayout.findViewById(R.id.crossleft);
			ImageButton crossright = (ImageButton)linearLayout.findViewById(R.id.crossright);
			ImageButton rewind = (ImageButton)linearLayout.findViewById(R.id.rewind);
			ImageButton playpause = (ImageButton)linearLayout.findViewById(R.id.playpause);
			ImageButton fastforward = (ImageButton)linearLayout.findViewById(R.id.fastforward);
			ImageButton skipreverse = (ImageButton)linearLayout.findViewById(R.id.skipreverse);
			ImageButton stop = (ImageButton)linearLayout.findViewById(R.id.stop);
			ImageButton skipforward = (ImageButton)linearLayout.findViewById(R.id.skipforward);
			LinearLayout crossupLin = (LinearLayout)linearLayout.findViewById(R.id.crossup_lin);
			LinearLayout crossdownLin = (LinearLayout)linearLayout.findViewById(R.id.crossdown_lin);
			LinearLayout crossleftLin = (LinearLayout)linearLayout.findViewById(R.id.crossleft_lin);
			LinearLayout crossrightLin = (LinearLayout)linearLayout.findViewById(R.id.crossright_lin);
			// Volume and power send the same key names as on the TV panels. The panel that is
			// shown decides which of these keys the user can reach.
			volumeadd.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "volumeadd");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			volumereduce.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "volumereduce");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			power.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "power");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossright.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			menu.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "menu");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			mute.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "mute");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			last.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "last");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			back.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "back");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossright.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			ok.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "ok");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossup.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossup");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossdown.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossdown");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossleft.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossleft");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossright.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossupLin.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossup");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossdownLin.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossdown");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossleftLin.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossleft");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossrightLin.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			// Transport keys send rewind, playpause, fastforward, skipreverse, stop and
			// skipforward as their key names.
			rewind.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "rewind");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			playpause.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "playpause");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			fastforward.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "fastforward");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			skipreverse.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "skipreverse");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			stop.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "stop");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			skipforward.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "skipforward");
					mContext.sendBroadcast(mBroadCast);
				}
			});
		}else if(type.equals("Projector")){
			// Projector shows its own panel with a direction pad and four keys of its own. The
			// switch button is hidden with INVISIBLE, as for Audio and DVD.
			findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);
			findViewById(R.id.addfirst).setVisibility(View.GONE);
			switchButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);
			findViewById(R.id.dvd_ink).setVisibility(View.GONE);
			findViewById(R.id.aircondition_ink).setVisibility(View.GONE);
			findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);
			findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);
			LinearLayout mView = (LinearLayout)findViewById(R.id.projector_ink);
			mView.setVisibility(View.VISIBLE);
			Button volumeadd = (Button)mView.findViewById(R.id.volumeadd);
			Button volumereduce = (Button)mView.findViewById(R.id.volumereduce);
			Button power = (Button)mView.findViewById(R.id.power);
			Button input = (Button)mView.findViewById(R.id.input);
			ImageButton menu = (ImageButton)mView.findViewById(R.id.menu);
			ImageButton last = (ImageButton)mView.findViewById(R.id.last);
			Button ok = (Button)mView.findViewById(R.id.ok);
			ImageButton crossup = (ImageButton)mView.findViewById(R.id.crossup);
			ImageButton crossdown = (ImageButton)mView.findViewById(R.id.crossdown);
			ImageButton crossleft = (ImageButton)mView.findViewById(R.id.crossleft);
			ImageButton crossright = (ImageButton)mView.findViewById(R.id.crossright);
			// blackscreen, autoadjust, screensize and keystone exist only on the projector panel
			// and are bound only in this branch.
			Button blackscreen = (Button)mView.findViewById(R.id.blackscreen);
			Button autoadjust = (Button)mView.findViewById(R.id.autoadjust);
			Button screensize = (Button)mView.findViewById(R.id.screensize);
			Button keystone = (Button)mView.findViewById(R.id.keystone);
			LinearLayout crossupLin = (LinearLayout)mView.findViewById(R.id.crossup_lin);
			LinearLayout crossdownLin = (LinearLayout)mView.findViewById(R.id.crossdown_lin);
			LinearLayout crossleftLin = (LinearLayout)mView.findViewById(R.id.crossleft_lin);
			LinearLayout crossrightLin = (LinearLayout)mView.findViewById(R.id.crossright_lin);
			volumeadd.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "volumeadd");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			volumereduce.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "volumereduce");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			power.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "power");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			input.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "input");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			menu.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "menu");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			last.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "last");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			ok.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "ok");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossup.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossup");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossdown.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossdown");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossleft.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossleft");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossright.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossupLin.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossup");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossdownLin.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossdown");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossleftLin.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossleft");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			crossrightLin.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			// The projector-only keys use the same broadcast shape, with the key name as the only
			// difference.
			blackscreen.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "blackscreen");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			autoadjust.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "autoadjust");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			screensize.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "screensize");
					mContext.sendBroadcast(mBroadCast);
				}
			});
			keystone.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "keystone");
					mContext.sendBroadcast(mBroadCast);
				}
			});
		}else if(type.equals("Air Conditioner")){
			
			// Air Conditioner shows the AC panel. The state text inside it is not refreshed here;
			// it changes only when a callback reply reaches updateACState.
			findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);
			findViewById(R.id.addfirst).setVisibility(View.GONE);
			switchButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);
			findViewById(R.id.dvd_ink).setVisibility(View.GONE);
			findViewById(R.id.projector_ink).setVisibility(View.GONE);
			findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);
			findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.aircondition_ink);
			linearLayout.setVisibility(View.VISIBLE);
			// All nine AC keys are Buttons, and each must exist inside the AC panel.
			Button power = (Button)linearLayout.findViewById(R.id.power);
			Button fanspeed = (Button)linearLayout.findViewById(R.id.fanspeed);
			Button temperaturedown = (Button)linearLayout.findViewById(R.id.temperaturedown);
			Button mode = (Button)linearLayout.findViewById(R.id.mode);
			Button temperatureup = (Button)linearLayout.findViewById(R.id.temperatureup);
			Button swingleftright = (Button)linearLayout.findViewById(R.id.swingleftright);
			Button swingupdown = (Button)linearLayout.findViewById(R.id.swingupdown);
			Button sleep = (Button)linearLayout.findViewById(R.id.sleep);
			Button turbo = (Button)linearLayout.findViewById(R.id.turbo);
			// AC keys add airconditioner set to true. It is the only extra that tells these
			// presses apart from the same key names on other panels, such as power.
			power.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "power");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
			fanspeed.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "fanspeed");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
			// Temperature keys send a step down or up. The displayed temperature changes only when
			// a state reply comes back, not when the key is pressed.
			temperaturedown.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "temperaturedown");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
			mode.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "mode");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
			temperatureup.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "temperatureup");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
			swingleftright.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "swingleftright");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
			swingupdown.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "swingupdown");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
			sleep.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "sleep");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
			turbo.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "turbo");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});
		}
	}
	
	/**
	 * Unregisters the receiver if this view still holds it. The flag lets this method and
	 * onDetachedFromWindow run in either order, or both, with at most one unregister.
	 */
	public void onDestroy(int id,boolean keepData){
		if(receiverRegistered){
			mContext.unregisterReceiver(selectedIRReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before the superclass detach so that selection replies no longer reach a
		// view that is leaving the window. A later attach registers the receiver again.
		if(receiverRegistered){
			mContext.unregisterReceiver(selectedIRReceiver);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Required by View.OnClickListener. The body is empty, so this class handles no clicks itself,
	 * and every button uses its own listener.
	 */
	@Override
	public void onClick(View arg0) {
	}
	/**
	 * Shows the add and edit buttons for any version value. The null checks cover a call made
	 * before onAttachedToWindow has looked the buttons up.
	 */
	public void onEnterEinkEdit(int version){
		if(addButton != null){
			if(version == 1){
				addButton.setVisibility(View.VISIBLE);
			}else{
				addButton.setVisibility(View.VISIBLE);
			}
		}
		if(edit != null){
			if(version == 1){
				edit.setVisibility(View.VISIBLE);
			}else{
				edit.setVisibility(View.VISIBLE);
			}
		}
	}

}
