/*
 * Builds a dialog from the dialog_custom layout. The Builder setters collect texts and click
 * listeners. create then inflates the layout, fills in the title, message and two buttons, and
 * sets it as the content of a dialog with the Dialog style. Texts may be given directly or as
 * resource ids, which are resolved at once through the context.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;

/**
 * A question dialog: optional title, message and two buttons. A button whose text was never set
 * is hidden.
 */
public class CustomDialog extends Dialog {

	/**
	 * Takes the theme to use; create always passes R.style.Dialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * These fields stay null until set, and create treats a null title or button text as
		 * absent.
		 */
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getString(message);
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(positiveButtonText), listener);
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(negativeButtonText), listener);
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// Inflated with no parent, so layout params declared on the root element are not
			// applied.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			TextView titleView = (TextView) layout.findViewById(R.id.title);
			// A missing title collapses its view with GONE rather than leaving an empty line.
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			((TextView) layout.findViewById(R.id.message)).setText(message);
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A button without text is hidden, whatever listener was given.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				// A click only calls the listener; nothing here dismisses the dialog. A listener
				// that should close it must call dismiss itself, and a null listener leaves the
				// button inert.
				public void onClick(View v) {
					if (listener != null) {
						// which tells one shared listener whether the positive or the negative
						// button was pressed.
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
