/*
 * Builds the network prompt dialog from a chain of Builder setters: texts and click listeners are
 * stored first, and create() inflates the layout, applies them and wires each button to its
 * listener together with the new dialog. getCheckBoxStatus reads the box of the most recently
 * created dialog, since each create replaces the kept reference. Neither button dismisses the
 * dialog by itself.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zalmevik.ms.fly2tv.R;

/**
 * The network-use prompt of the launch screen: title, prompt text, a "don't ask again" box and two
 * buttons. The Builder keeps the box so the caller can read it after a button was pressed.
 */
public class NetWorkDialog extends Dialog {

	public NetWorkDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private boolean cbVisible;
		/**
		 * String resource ids, not text; create passes them to Button.setText(int), so both button
		 * setters must be called before create.
		 */
		private int positiveButtonText;
		private int negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Null until create runs; each create points it at the new dialog's box.
		 */
		private CheckBox checkBox;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCbVisible(boolean visible) {
			this.cbVisible = visible;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Whether the box is ticked; false before create().
		 */
		public boolean getCheckBoxStatus() {
			return checkBox != null && checkBox.isChecked();
		}

		public NetWorkDialog create() {
			final NetWorkDialog dialog = new NetWorkDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_netprompt, null);
			checkBox = (CheckBox) layout.findViewById(R.id.dialog_cb);
			// Hidden with GONE rather than INVISIBLE, so the box takes no space when off.
			checkBox.setVisibility(cbVisible ? View.VISIBLE : View.GONE);

			Button positive = (Button) layout.findViewById(R.id.positiveButton);
			positive.setText(positiveButtonText);
			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener is called without a null check, so setPositiveButton must have
					// supplied one before the button can be clicked.
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negative = (Button) layout.findViewById(R.id.negativeButton);
			negative.setText(negativeButtonText);
			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
