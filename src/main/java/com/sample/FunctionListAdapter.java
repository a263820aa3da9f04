package com.sample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.bradalor.ms.fly2tv.R;

import java.util.ArrayList;

/**
 * Key list of a codeset under test: one Button per function label, tagged with its row position
 * (Integer) and carrying the screen's touch listener, which sends on press and stops on release.
 */
public class FunctionListAdapter extends ArrayAdapter<String> {

	//Labels the service uses for known keys, and the names shown for them
	private static final String[] KEY_LABELS = { "Power", "Volume +", "Volume -", "Channel +", "Channel -",
			"Input", "Menu", "Mute", "Last", "Back", "Rewind", "Play/Pause", "Fast Forward", "Skip Reverse",
			"Stop", "Skip Forward", "Blackscreen", "Auto Adjust", "Screen Size" };
	private static final int[] KEY_NAMES = { R.string.rc_power, R.string.rc_volume_add,
			R.string.rc_volume_reduce, R.string.rc_channel_add, R.string.rc_channel_reduce, R.string.rc_input,
			R.string.rc_menu, R.string.rc_mute, R.string.rc_last, R.string.rc_back, R.string.rc_rewind,
			R.string.rc_play_pause, R.string.rc_fast_forward, R.string.rc_skip_reverse, R.string.rc_stop,
			R.string.rc_skip_forward, R.string.rc_blackscreen, R.string.rc_auto_adjust, R.string.rc_screen_size };
	//Air conditioner buttons
	private static final String[] AC_LABELS = { "Power", "Mode", "Fan Speed" };
	private static final int[] AC_NAMES = { R.string.rc_power, R.string.rc_mode, R.string.rc_fan_speed };

	private ArrayList<String> _items;
	private View.OnTouchListener _buttonOnTouchListener = null;
	//Device type of the keys (0-4 IR devices, 5 air conditioner); -1 shows labels as given
	private int _type = -1;

	public FunctionListAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
		super(context, textViewResourceId);
		this._items = items;
	}

	public void setFunction(ArrayList<String> items) {
		this._items = items;
	}

	public void setButtonOnTouchListener(View.OnTouchListener listener) {
		_buttonOnTouchListener = listener;
	}

	public void setType(int type) {
		_type = type;
	}

	@Override
	public int getCount() {
		return _items != null ? _items.size() : 0;
	}

	@Override
	public String getItem(int index) {
		return _items.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button button = (Button) convertView;
		if (button == null) {
			button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.function_item, parent, false);
		}
		button.setText(getDisplayName(_items.get(position)));
		button.setTag(Integer.valueOf(position));
		button.setOnTouchListener(_buttonOnTouchListener);
		return button;
	}

	private String getDisplayName(String label) {
		String[] labels = _type == 5 ? AC_LABELS : KEY_LABELS;
		int[] names = _type == 5 ? AC_NAMES : KEY_NAMES;
		for (int i = 0; _type >= 0 && i < labels.length; i++) {
			if (labels[i].equals(label)) {
				return getContext().getString(names[i]);
			}
		}
		return label;
	}
}
