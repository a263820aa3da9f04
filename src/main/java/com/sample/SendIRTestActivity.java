package com.sample;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.IControl;
import com.uei.control.ResultCode;

/**
 * Sends one raw power-key pattern per button through IControl.transmit, each in the common frame
 * format of the brand the button names (NEC-style, Samsung-style, Sony SIRC), built here from an
 * address and a command.
 */
public class SendIRTestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendtest);

		findViewById(R.id.btLGTVPower).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(38000, pulseDistance(9000, 4500, 0x04, 0x08));
			}
		});
		findViewById(R.id.btSamsungTVPower).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(38000, pulseDistance(4500, 4500, 0x07, 0x02));
			}
		});
		findViewById(R.id.btSonyTVPower).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(40000, sirc(0x01, 0x15));
			}
		});
	}

	private void send(int frequency, int[] pattern) {
		IControl control = QuicksetSampleApplication.getControl();
		String message;
		try {
			int result = control != null ? control.transmit(frequency, pattern) : ResultCode.ERROR;
			message = "Send IR Pattern: " + result + " - " + ResultCode.getString(result);
		} catch (Exception e) {
			message = "Send IR Pattern: " + e.toString();
		}
		Log.d("QSampleApplication", message);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Leader, then the address byte (repeated for Samsung-style, inverted for NEC-style) and the
	 * command byte with its inverse, LSB first; 560 us marks, 560/1690 us spaces, stop mark, gap.
	 */
	private static int[] pulseDistance(int leaderOn, int leaderOff, int address, int command) {
		int second = leaderOn == leaderOff ? address : (~address & 0xFF);
		int bits = address | (second << 8) | (command << 16) | ((~command & 0xFF) << 24);
		int[] pattern = new int[68];
		pattern[0] = leaderOn;
		pattern[1] = leaderOff;
		for (int i = 0; i < 32; i++) {
			pattern[2 + 2 * i] = 560;
			pattern[3 + 2 * i] = ((bits >>> i) & 1) != 0 ? 1690 : 560;
		}
		pattern[66] = 560;
		pattern[67] = 40000;
		return pattern;
	}

	/**
	 * Sony SIRC 12 bit: 2400 us start mark, then 7 command bits and 5 address bits LSB first, each a
	 * 600 us space and a 600 us (0) or 1200 us (1) mark, then a gap.
	 */
	private static int[] sirc(int address, int command) {
		int bits = (command & 0x7F) | ((address & 0x1F) << 7);
		int[] pattern = new int[26];
		pattern[0] = 2400;
		for (int i = 0; i < 12; i++) {
			pattern[1 + 2 * i] = 600;
			pattern[2 + 2 * i] = ((bits >>> i) & 1) != 0 ? 1200 : 600;
		}
		pattern[25] = 25000;
		return pattern;
	}
}
