/*
 * Assembles a two-button prompt: Builder setters resolve string resources into text and store
 * listeners, and create() inflates the layout and applies them. A missing title or button text
 * hides that view, while the check box starts in the given state and reports later changes to its
 * listener.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;

/**
 * Prompt with a title, a message, an optional "don't remind again" box and two buttons. The
 * buttons call their listener with the dialog; the callers dismiss it. Back fires the cancel
 * listener.
 */
public class ToastDialog extends Dialog {

	public ToastDialog(Context context, int theme) {
		super(context, theme);
	}

	public ToastDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * Both default to false, so the box is hidden and unticked unless set.
		 */
		private boolean cbVisible = false;
		private boolean checked = false;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnCancelListener cancelListener;
		private CompoundButton.OnCheckedChangeListener checkChangedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			// getText returns a CharSequence; the cast holds only for resources without style
			// markup, which come back as a String.
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public Builder setCbVisible(boolean visible) {
			this.cbVisible = visible;
			return this;
		}

		public Builder setChecked(boolean checked) {
			this.checked = checked;
			return this;
		}

		public Builder setCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
			this.checkChangedListener = listener;
			return this;
		}

		public ToastDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is created before any view so the click handlers below can capture it.
			final ToastDialog dialog = new ToastDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_toast, null);

			TextView titleView = (TextView) layout.findViewById(R.id.title);
			// A null title hides its view with GONE so the message moves up; the message has no
			// such check and a null message simply shows empty.
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			((TextView) layout.findViewById(R.id.message)).setText(message);

			CheckBox checkBox = (CheckBox) layout.findViewById(R.id.dialog_cb);
			checkBox.setVisibility(cbVisible ? View.VISIBLE : View.GONE);
			// The state is applied before the listener is attached, so this initial setChecked
			// does not fire checkChangedListener.
			checkBox.setChecked(checked);
			checkBox.setOnCheckedChangeListener(checkChangedListener);

			setButton((Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
			setButton((Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);

			// A null listener here means cancelling the dialog calls nothing.
			dialog.setOnCancelListener(cancelListener);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Shared by both buttons: without text the button is hidden and gets no click handler;
		 * with text, a click passes the dialog and which (BUTTON_POSITIVE or BUTTON_NEGATIVE) to
		 * the listener, and a null listener makes the click do nothing.
		 */
		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
				final ToastDialog dialog, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}

}
