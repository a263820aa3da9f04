/*
 * Turns a FrameLayout into a remote-control panel for one configured device, where every key press
 * becomes a broadcast rather than a direct infrared call. The host calls onUpdate with a widget
 * id, which stores the id and broadcasts an update request. The receiver registered in
 * onAttachedToWindow listens for the selectfinish action and ignores intents whose "id" extra does
 * not match the stored id. A matching callback intent fills the air-conditioner status texts
 * through updateACState; any other matching intent stores type and name and rebuilds the key panel
 * through updateFunction. Each key listener then sends a sendir broadcast carrying the widget id
 * and a function name, and the receiverRegistered flag keeps registration and unregistration
 * paired across attach, detach and onDestroy.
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
 * The view expects its children (devicename, text, add, edit, topbar, rcfunction, addfirst and the
 * seven panels ending in _ink) to be present when it is attached. Every lookup below casts the
 * result and uses it without a null check, so a layout missing one of these ids fails at attach
 * time or when that panel is first shown.
 */
public class SimpleRCWidgetPulgin extends FrameLayout implements
		View.OnClickListener {

	/**
	 * Looked up in onAttachedToWindow, so this stays null until the view is first attached;
	 * onEnterEinkEdit checks for that.
	 */
	private ImageButton addButton;
	private TextView addText;
	/**
	 * Shows the name field from the latest matching selection broadcast; updateFunction writes it
	 * before it checks the type.
	 */
	private TextView deviceName;
	private LinearLayout topbar;
	/**
	 * Opens the same list activity as addButton and addText; also toggled by onEnterEinkEdit.
	 */
	private ImageButton edit;
	private TableLayout tl;
	/**
	 * The constructor's context, used for all three outside actions: registering the receiver,
	 * starting the list activity and sending every broadcast.
	 */
	private Context mContext;
	private TextView tv;
	private int selected = 0;
	/**
	 * Picks which of the three TV/STB panels updateFunction shows: 2 is tvsimple_ink, 0 is
	 * tvnumber_ink, 1 is tvcomplex_ink. With its starting value of 2, TV and STB devices get the
	 * simple panel. Any other value makes rcfunction visible and hides the non-TV panels, but
	 * leaves all three TV panels in their previous visibility.
	 */
	private int switchMode = 2;
	/**
	 * Stays 0 until onUpdate runs. It crosses process boundaries in three forms: an int "id" extra
	 * in the update broadcast, a String "WidgetID" extra for the list activity, and an int
	 * "WidgetID" extra on every sendir broadcast. The receiver compares it as text, so widgetID 42
	 * matches only the string "42".
	 */
	private int widgetID = 0;
	/**
	 * Holds the device type last received for this widget. It is only replaced from a matching
	 * non-callback broadcast, and may become null if that broadcast has no "type" extra.
	 */
	private String type = "null";
	private String name = " ";
	/**
	 * Prevents registering the receiver twice, and prevents unregistering it when it is not
	 * registered. Context.unregisterReceiver throws IllegalArgumentException for a receiver that
	 * is not currently registered.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Position in this array is the contract with the "acstate" string array: acState[i] is
	 * written into the view with TextViewIds[i]. For example, element 0 goes to the power text and
	 * elements 10 and 11 go to the temperature value and unit. Reordering either side shifts every
	 * value into the wrong field.
	 */
	private final int[] TextViewIds = { R.id.txACStatePower,
			R.id.txACStateMode, R.id.txACStateSwing, R.id.txACStateSwingUpDown,
			R.id.txACStateSwingLeftRight, R.id.txACStateClean,
			R.id.txACStateSleep, R.id.txACStateFanSpeed, R.id.txACStateTurbo,
			R.id.txACStateFilter, R.id.txACStateTempValue,
			R.id.txACStateTempUnit };

	/**
	 * Registered only for the selectfinish action, so this is the single entry point for data sent
	 * back to the panel. It runs on the main thread, which is why it can touch views directly.
	 */
	private BroadcastReceiver selectedIRReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			Bundle mBundle = intent.getExtras();
			// A broadcast without extras carries no id, so it cannot belong to this widget and is
			// dropped.
			if (mBundle == null) {
				return;
			}
			String id = mBundle.getString("id");
			// The id is built by string concatenation, so widgetID 7 becomes "7". Calling equals
			// on the built string means a missing "id" extra (null) simply fails to match instead
			// of throwing. Broadcasts for other widget instances fall through here, which lets
			// several panels share one action.
			if (("" + widgetID).equals(id)) {
				// getBoolean returns false when "iscallback" is absent, so an intent without the
				// flag is treated as a device selection.
				if (mBundle.getBoolean("iscallback")) {
					updateACState(mBundle.getStringArray("acstate"));
				} else {
					// Both fields are overwritten before the rebuild, because updateFunction reads
					// name from the field and type from its argument.
					type = mBundle.getString("type");
					name = mBundle.getString("name");
					updateFunction(type);
				}
			}

		}
	};

	/**
	 * Programmatic construction; it delegates with null attributes, so no XML styling is applied.
	 */
	public SimpleRCWidgetPulgin(Context context) {
		this(context, null);
	}

	/**
	 * Children are not looked up here because an inflated layout adds them only after this
	 * constructor returns. The lookups happen in onAttachedToWindow instead.
	 */
	public SimpleRCWidgetPulgin(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Runs on every attach, so the lookups and listeners are refreshed each time. Receiver
	 * registration happens at most once per registered period because of the flag.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		deviceName = (TextView) findViewById(R.id.devicename);
		addText = (TextView) findViewById(R.id.text);
		// Tapping the header text, the add button or the edit button builds the same intent, so
		// all three open the device list for this widget.
		addText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SimpleRCListWidget.class);
				// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that
				// is not an Activity. Without it, startActivity throws on those contexts.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// widgetID is read when the click happens, not when the listener is created, so an
				// onUpdate after attach is still reflected. The id is sent as a String here,
				// unlike the int used in the broadcasts.
				intent.putExtra("WidgetID", "" + widgetID);
				mContext.startActivity(intent);
			}
		});
		addButton = (ImageButton) findViewById(R.id.add);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SimpleRCListWidget.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("WidgetID", "" + widgetID);
				mContext.startActivity(intent);
			}
		});
		edit = (ImageButton) findViewById(R.id.edit);
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SimpleRCListWidget.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("WidgetID", "" + widgetID);
				mContext.startActivity(intent);
			}
		});
		topbar = (LinearLayout) findViewById(R.id.topbar);

		// A second attach without a detach in between would otherwise register the same receiver
		// again, and one unregister call would not remove both registrations.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			// This is the only action the receiver handles; both selection results and
			// air-conditioner state callbacks arrive on it and are told apart by the "iscallback"
			// extra.
			filter.addAction("com.uei.control.selectfinish");
			mContext.registerReceiver(selectedIRReceiver, filter);
			receiverRegistered = true;
		}
	}

	/**
	 * The id must be stored before the broadcast goes out, because the receiver's id check and
	 * every later key intent read the field. Replies that carry a different id are ignored.
	 */
	public void onUpdate(int widgetID) {
		this.widgetID = widgetID;
		Intent mBroadCast = new Intent("com.uei.control.update");
		// Sent as an int extra, while the receiver expects a String "id" on the selectfinish
		// action, so the two directions use different types for the same id.
		mBroadCast.putExtra("id", this.widgetID);
		mBroadCast.putExtra("switch", false);
		// FLAG_INCLUDE_STOPPED_PACKAGES lets this broadcast reach receivers in applications that
		// are in the stopped state, which implicit broadcasts otherwise skip.
		mBroadCast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		mContext.sendBroadcast(mBroadCast);
	}

	// Shows the key layout for the given device type and wires its keys to IR broadcasts
	private void updateFunction(String type) {

		// The device name is updated first, so even a selection with a null type refreshes the
		// header text.
		deviceName.setText(name);
		// A null type leaves every panel as it was. An unrecognised type such as "Fan" also
		// changes nothing below, because none of the equals checks match.
		if (type == null) {
			return;
		}
		// Type matching is exact and case-sensitive: "tv" or "Tv" falls through every branch. TV
		// and STB share the same panels and key names.
		if (type.equals("TV") || type.equals("STB")) {

			// Every branch follows the same order: show rcfunction, hide addfirst, hide the other
			// panels, then show one panel and wire its keys. Skipping a hide would leave two
			// panels visible after the device type changes.
			findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);
			findViewById(R.id.addfirst).setVisibility(View.GONE);
			findViewById(R.id.aircondition_ink).setVisibility(View.GONE);
			findViewById(R.id.projector_ink).setVisibility(View.GONE);
			findViewById(R.id.dvd_ink).setVisibility(View.GONE);
			if (switchMode == 2) {
				findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);
				findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);
				// Keys are looked up inside the chosen panel rather than on the whole view,
				// because several panels reuse ids such as volumeadd, power and ok. A view-wide
				// findViewById could return the key from a hidden panel.
				LinearLayout tvsimpleink = (LinearLayout) findViewById(R.id.tvsimple_ink);
				tvsimpleink.setVisibility(View.VISIBLE);
				Button volumeadd = (Button) tvsimpleink.findViewById(R.id.volumeadd);
				Button volumereduce = (Button) tvsimpleink
						.findViewById(R.id.volumereduce);
				Button power = (Button) tvsimpleink.findViewById(R.id.power);
				Button channeladd = (Button) tvsimpleink.findViewById(R.id.channeladd);
				Button channelreduce = (Button) tvsimpleink
						.findViewById(R.id.channelreduce);
				ImageButton back = (ImageButton) tvsimpleink.findViewById(R.id.back);
				Button ok = (Button) tvsimpleink.findViewById(R.id.ok);
				ImageButton crossup = (ImageButton) tvsimpleink.findViewById(R.id.crossup);
				ImageButton crossdown = (ImageButton) tvsimpleink
						.findViewById(R.id.crossdown);
				ImageButton crossleft = (ImageButton) tvsimpleink
						.findViewById(R.id.crossleft);
				ImageButton crossright = (ImageButton) tvsimpleink
						.findViewById(R.id.crossright);
				ImageButton home = (ImageButton) tvsimpleink.findViewById(R.id.home);

				// setOnClickListener replaces any earlier listener on the same key, so calling
				// updateFunction again rewires the keys without stacking duplicate sends.
				volumeadd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each press builds a new broadcast; the receiving side tells keys apart
						// only by the functionname string, so these strings must match what that
						// side expects.
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						// widgetID is read at press time, so keys wired before a later onUpdate
						// still send the current id.
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumeadd");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				volumereduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumereduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				power.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "power");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				channeladd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channeladd");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				channelreduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channelreduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "back");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "ok");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				crossup.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossup");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				crossdown.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossdown");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				crossleft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossleft");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				crossright.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossright");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				home.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "home");
						mContext.sendBroadcast(mBroadCast);
					}
				});

			} else if (switchMode == 0) {
				// Number mode hides the other two TV panels and shows tvnumber_ink, which adds
				// input, mute and ten digit keys but has no direction pad, ok or home key.
				findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);
				findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);
				LinearLayout tvnumberink = (LinearLayout) findViewById(R.id.tvnumber_ink);
				tvnumberink.setVisibility(View.VISIBLE);

				// These ids are the same as in the simple panel, but they resolve to different
				// views because the search is limited to tvnumberink.
				Button volumeadd = (Button) tvnumberink.findViewById(R.id.volumeadd);
				Button volumereduce = (Button) tvnumberink
						.findViewById(R.id.volumereduce);
				Button power = (Button) tvnumberink.findViewById(R.id.power);
				Button input = (Button) tvnumberink.findViewById(R.id.input);
				Button channeladd = (Button) tvnumberink.findViewById(R.id.channeladd);
				Button channelreduce = (Button) tvnumberink
						.findViewById(R.id.channelreduce);
				Button digit1 = (Button) tvnumberink.findViewById(R.id.digit1);
				Button digit2 = (Button) tvnumberink.findViewById(R.id.digit2);
				Button digit3 = (Button) tvnumberink.findViewById(R.id.digit3);
				Button digit4 = (Button) tvnumberink.findViewById(R.id.digit4);
				Button digit5 = (Button) tvnumberink.findViewById(R.id.digit5);
				Button digit6 = (Button) tvnumberink.findViewById(R.id.digit6);
				Button digit7 = (Button) tvnumberink.findViewById(R.id.digit7);
				Button digit8 = (Button) tvnumberink.findViewById(R.id.digit8);
				Button digit9 = (Button) tvnumberink.findViewById(R.id.digit9);
				Button digit0 = (Button) tvnumberink.findViewById(R.id.digit0);
				ImageButton mute = (ImageButton) tvnumberink.findViewById(R.id.mute);
				ImageButton back = (ImageButton) tvnumberink.findViewById(R.id.back);

				volumeadd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumeadd");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				volumereduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumereduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				power.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "power");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				input.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "input");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				channeladd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channeladd");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				channelreduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channelreduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				// Each digit key sends its own function name from digit1 to digit0, rather than a
				// number extra, so the sending side handles the ten names one by one.
				digit1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit1");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				digit2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit2");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				digit3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit3");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				digit4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit4");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				digit5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit5");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				digit6.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit6");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				digit7.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit7");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				digit8.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit8");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				digit9.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit9");
						mContext.sendBroadcast(mBroadCast);
					}
				});
				digit0.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "digit0");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				mute.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "mute");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "back");
						mContext.sendBroadcast(mBroadCast);
					}
				});

			} else if (switchMode == 1) {

				// Complex mode shows tvcomplex_ink, which adds colour keys, menu, mute, last, the
				// direction pad and ok; it has no digits and no home key.
				findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);
				findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);
				LinearLayout tvcomplexink = (LinearLayout) findViewById(R.id.tvcomplex_ink);
				tvcomplexink.setVisibility(View.VISIBLE);

				Button volumeadd = (Button) tvcomplexink.findViewById(R.id.volumeadd);
				Button volumereduce = (Button) tvcomplexink
						.findViewById(R.id.volumereduce);
				Button power = (Button) tvcomplexink.findViewById(R.id.power);
				Button input = (Button) tvcomplexink.findViewById(R.id.input);
				Button channeladd = (Button) tvcomplexink.findViewById(R.id.channeladd);
				Button channelreduce = (Button) tvcomplexink
						.findViewById(R.id.channelreduce);

				// Colour keys are ImageButtons, while volume, power, input, channel and ok are
				// Buttons. A layout that changes a key's widget class must change the cast here
				// too, or a ClassCastException is thrown.
				ImageButton red = (ImageButton) tvcomplexink.findViewById(R.id.red);
				ImageButton green = (ImageButton) tvcomplexink.findViewById(R.id.green);
				ImageButton yellow = (ImageButton) tvcomplexink
						.findViewById(R.id.yellow);
				ImageButton blue = (ImageButton) tvcomplexink.findViewById(R.id.blue);
				ImageButton menu = (ImageButton) tvcomplexink.findViewById(R.id.menu);
				ImageButton mute = (ImageButton) tvcomplexink.findViewById(R.id.mute);
				ImageButton last = (ImageButton) tvcomplexink.findViewById(R.id.last);
				ImageButton back = (ImageButton) tvcomplexink.findViewById(R.id.back);
				Button ok = (Button) tvcomplexink.findViewById(R.id.ok);
				ImageButton crossup = (ImageButton) tvcomplexink
						.findViewById(R.id.crossup);
				ImageButton crossdown = (ImageButton) tvcomplexink
						.findViewById(R.id.crossdown);
				ImageButton crossleft = (ImageButton) tvcomplexink
						.findViewById(R.id.crossleft);
				ImageButton crossright = (ImageButton) tvcomplexink
						.findViewById(R.id.crossright);

				volumeadd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumeadd");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				volumereduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "volumereduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				power.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "power");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				input.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "input");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				channeladd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channeladd");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				channelreduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "channelreduce");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				// The colour names double as function names, so the sent value for this key is
				// "red".
				red.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "red");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				green.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "green");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				yellow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "yellow");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				blue.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "blue");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				menu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "menu");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				mute.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "mute");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				last.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "last");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "back");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "ok");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				crossup.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossup");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				crossdown.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossdown");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				crossleft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossleft");
						mContext.sendBroadcast(mBroadCast);
					}
				});

				crossright.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mBroadCast = new Intent("com.uei.control.sendir");
						mBroadCast.putExtra("WidgetID", widgetID);
						mBroadCast.putExtra("functionname", "crossright");
						mContext.sendBroadcast(mBroadCast);
					}
				});

			}
		} else if (type.equals("Audio") || type.equals("DVD")) {

			// Audio and DVD devices share dvd_ink and its key names. The remote side therefore
			// cannot tell them apart from the key press alone, only from the selected widget's own
			// settings.
			findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);

			findViewById(R.id.addfirst).setVisibility(View.GONE);
			
			findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);

			findViewById(R.id.projector_ink).setVisibility(View.GONE);

			findViewById(R.id.aircondition_ink).setVisibility(View.GONE);

			findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);

			findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);

			// All six other panels are hidden first, so dvd_ink is the only key panel visible
			// after this branch.
			LinearLayout dvdink = (LinearLayout) findViewById(R.id.dvd_ink);
			dvdink.setVisibility(View.VISIBLE);

			Button volumeadd = (Button) dvdink.findViewById(R.id.volumeadd);
			Button volumereduce = (Button) dvdink.findViewById(R.id.volumereduce);
			Button power = (Button) dvdink.findViewById(R.id.power);
			ImageButton menu = (ImageButton) dvdink.findViewById(R.id.menu);
			ImageButton mute = (ImageButton) dvdink.findViewById(R.id.mute);
			ImageButton last = (ImageButton) dvdink.findViewById(R.id.last);
			ImageButton back = (ImageButton) dvdink.findViewById(R.id.back);
			Button ok = (Button) dvdink.findViewById(R.id.ok);
			ImageButton crossup = (ImageButton) dvdink.findViewById(R.id.crossup);
			ImageButton crossdown = (ImageButton) dvdink.findViewById(R.id.crossdown);
			ImageButton crossleft = (ImageButton) dvdink.findViewById(R.id.crossleft);
			ImageButton crossright = (ImageButton) dvdink.findViewById(R.id.crossright);

			// Transport keys only exist on dvd_ink; the other panels have no rewind, play, stop or
			// skip keys.
			ImageButton rewind = (ImageButton) dvdink.findViewById(R.id.rewind);
			ImageButton playpause = (ImageButton) dvdink.findViewById(R.id.playpause);
			ImageButton fastforward = (ImageButton) dvdink
					.findViewById(R.id.fastforward);
			ImageButton skipreverse = (ImageButton) dvdink
					.findViewById(R.id.skipreverse);
			ImageButton stop = (ImageButton) dvdink.findViewById(R.id.stop);
			ImageButton skipforward = (ImageButton) dvdink
					.findViewById(R.id.skipforward);

			// No key in this panel adds the airconditioner extra, so the receiving side sees it as
			// false or absent.
			volumeadd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "volumeadd");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			volumereduce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "volumereduce");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			power.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "power");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossright.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			menu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "menu");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			mute.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "mute");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			last.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "last");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "back");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossright.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "ok");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossup");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossdown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossdown");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossleft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossleft");
					mContext.sendBroadcast(mBroadCast);
				}

			});

			crossright.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			// Play and pause share one key and one function name, so toggling between them is left
			// to the device.
			rewind.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "rewind");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			playpause.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "playpause");
					mContext.sendBroadcast(mBroadCast);

				}
			});

			fastforward.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "fastforward");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			skipreverse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "skipreverse");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			stop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "stop");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			skipforward.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "skipforward");
					mContext.sendBroadcast(mBroadCast);
				}
			});

		} else if (type.equals("Projector")) {

			// Projector devices get projector_ink: volume, power, input, menu, last, ok, the
			// direction pad and four projector keys. There is no mute, back or channel key.
			findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);

			findViewById(R.id.addfirst).setVisibility(View.GONE);

			findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);

			findViewById(R.id.dvd_ink).setVisibility(View.GONE);

			findViewById(R.id.aircondition_ink).setVisibility(View.GONE);

			findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);

			findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);

			LinearLayout projectorink = (LinearLayout) findViewById(R.id.projector_ink);
			projectorink.setVisibility(View.VISIBLE);

			Button volumeadd = (Button) projectorink.findViewById(R.id.volumeadd);
			Button volumereduce = (Button) projectorink
					.findViewById(R.id.volumereduce);

			Button power = (Button) projectorink.findViewById(R.id.power);
			Button input = (Button) projectorink.findViewById(R.id.input);
			ImageButton menu = (ImageButton) projectorink.findViewById(R.id.menu);
			ImageButton last = (ImageButton) projectorink.findViewById(R.id.last);

			Button ok = (Button) projectorink.findViewById(R.id.ok);
			ImageButton crossup = (ImageButton) projectorink.findViewById(R.id.crossup);
			ImageButton crossdown = (ImageButton) projectorink
					.findViewById(R.id.crossdown);
			ImageButton crossleft = (ImageButton) projectorink
					.findViewById(R.id.crossleft);
			ImageButton crossright = (ImageButton) projectorink
					.findViewById(R.id.crossright);
			// These four keys exist only in projector_ink and are Buttons, unlike the ImageButton
			// direction keys beside them.
			Button blackscreen = (Button) projectorink.findViewById(R.id.blackscreen);
			Button autoadjust = (Button) projectorink.findViewById(R.id.autoadjust);
			Button screensize = (Button) projectorink.findViewById(R.id.screensize);
			Button keystone = (Button) projectorink.findViewById(R.id.keystone);

			// Same broadcast shape as the other panels: action sendir, int WidgetID and a
			// functionname string, with no airconditioner extra.
			volumeadd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "volumeadd");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			volumereduce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "volumereduce");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			power.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "power");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			input.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "input");
					mContext.sendBroadcast(mBroadCast);

				}
			});

			menu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "menu");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			last.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "last");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "ok");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossup");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossdown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossdown");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossleft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossleft");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			crossright.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "crossright");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			// Sends "blackscreen"; this name is specific to this panel, so a receiver that only
			// knows TV key names gets an unknown function here.
			blackscreen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "blackscreen");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			autoadjust.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "autoadjust");
					mContext.sendBroadcast(mBroadCast);
				}
			});

			screensize.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "screensize");
					mContext.sendBroadcast(mBroadCast);

				}
			});

			keystone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "keystone");
					mContext.sendBroadcast(mBroadCast);
				}
			});

		} else if (type.equals("Air Conditioner")) {

			// The air-conditioner panel is the only one whose text views are later filled by
			// updateACState. Those views live inside aircondition_ink, so this panel must exist
			// even while it is hidden.
			findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);

			findViewById(R.id.addfirst).setVisibility(View.GONE);

			findViewById(R.id.tvsimple_ink).setVisibility(View.GONE);

			findViewById(R.id.dvd_ink).setVisibility(View.GONE);

			findViewById(R.id.projector_ink).setVisibility(View.GONE);

			findViewById(R.id.tvnumber_ink).setVisibility(View.GONE);

			findViewById(R.id.tvcomplex_ink).setVisibility(View.GONE);

			LinearLayout aircondition = (LinearLayout) findViewById(R.id.aircondition_ink);
			aircondition.setVisibility(View.VISIBLE);

			// There are no volume, channel or direction keys here; temperature, mode, fan speed,
			// swing, sleep and turbo replace them.
			Button power = (Button) aircondition.findViewById(R.id.power);
			Button fanspeed = (Button) aircondition.findViewById(R.id.fanspeed);
			Button temperaturedown = (Button) aircondition
					.findViewById(R.id.temperaturedown);
			Button mode = (Button) aircondition.findViewById(R.id.mode);
			Button temperatureup = (Button) aircondition.findViewById(R.id.temperatureup);
			Button swingleftright = (Button) aircondition
					.findViewById(R.id.swingleftright);
			Button swingupdown = (Button) aircondition.findViewById(R.id.swingupdown);
			Button sleep = (Button) aircondition.findViewById(R.id.sleep);
			Button turbo = (Button) aircondition.findViewById(R.id.turbo);

			power.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "power");
					// Every air-conditioner key adds airconditioner=true and no other panel's key
					// does. This boolean is what separates stateful air-conditioner commands from
					// plain key presses on the receiving side.
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});

			fanspeed.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "fanspeed");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});

			// Temperature changes are sent as single up or down steps. The shown temperature only
			// changes when a state callback arrives through the receiver, not here.
			temperaturedown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "temperaturedown");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});

			// Mode is cycled by repeated presses of one key; there is no key per mode. The
			// resulting mode text, like the other status fields, arrives through the callback.
			mode.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "mode");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);

				}
			});

			temperatureup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "temperatureup");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});

			swingleftright.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "swingleftright");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});

			swingupdown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "swingupdown");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});

			sleep.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mBroadCast = new Intent("com.uei.control.sendir");
					mBroadCast.putExtra("WidgetID", widgetID);
					mBroadCast.putExtra("functionname", "sleep");
					mBroadCast.putExtra("airconditioner", true);
					mContext.sendBroadcast(mBroadCast);
				}
			});

			turbo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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
	 * Unregisters the receiver only when this view registered it, then clears the flag so a later
	 * attach can register again. Its arguments do not affect what it does.
	 */
	public void onDestroy(int widgetID, boolean result) {
		if (receiverRegistered) {
			mContext.unregisterReceiver(selectedIRReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Uses the same guard as onDestroy, so whichever runs first unregisters and the other does
		// nothing. Without the guard, the second call would throw IllegalArgumentException.
		if (receiverRegistered) {
			mContext.unregisterReceiver(selectedIRReceiver);
			receiverRegistered = false;
		}
		// super runs after the receiver is removed, so no broadcast is handled once the view is
		// fully detached.
		super.onDetachedFromWindow();
	}

	/**
	 * The null checks cover calls made before the first attach, when both buttons are still null.
	 * With the current branches, any eink value leaves both buttons visible.
	 */
	public void onEnterEinkEdit(int eink) {

		if (addButton != null) {
			if (eink == 1) {
				addButton.setVisibility(View.VISIBLE);
			} else {
				addButton.setVisibility(View.VISIBLE);
			}
		}
		if (edit != null) {
			if (eink == 1) {
				edit.setVisibility(View.VISIBLE);
			} else {
				edit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * No view in this class registers this object as its listener; every key uses its own
	 * anonymous listener, so taps never reach this method.
	 */
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Fills the air-conditioner status texts from a callback broadcast, in the order fixed by
	 * TextViewIds.
	 */
	private void updateACState(String[] acState) {
		// A callback without an "acstate" array leaves the current texts unchanged.
		if (acState == null) {
			return;
		}
		// The text views are found inside aircondition_ink, which works whether or not that panel
		// is visible, so state can arrive before the user switches to an air conditioner.
		LinearLayout aircondition = (LinearLayout) findViewById(R.id.aircondition_ink);
		// The loop stops at the shorter of the two arrays. With the 12 ids, a 5-element array
		// fills only the first five fields and leaves the rest as they were, and a 15-element
		// array has its last three entries ignored.
		for (int i=0; i<TextViewIds.length && i<acState.length; i++) {
			// Each id must exist inside aircondition_ink; the result is used without a null check.
			TextView txtView = (TextView)aircondition.findViewById(TextViewIds[i]);
			txtView.setText(acState[i]);
		}		
	}
}
