/*
 * Builds a DownloadDialog styled with R.style.PromptDialog whose content is the inflated
 * progress_download layout. Builder collects a message and a CircleProgressBar; create() then
 * looks up the layout's circleProgressBar and stores it in the builder, so getCircleBar() called
 * after create() returns the bar shown in the dialog.
 */
package com.zalmevik.ms.fly2tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalmevik.ms.fly2tv.R;

public class DownloadDialog extends Dialog {

	public DownloadDialog(Context context, int theme) {
		super(context, theme);
	}

	public DownloadDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;

		private CircleProgressBar circleBar;

		private String message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setCircleBar(CircleProgressBar circleBar) {
			this.circleBar = circleBar;
			return this;
		}

		public CircleProgressBar getCircleBar() {
			return this.circleBar;
		}

		public DownloadDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// instantiate the dialog with the custom Theme
			final DownloadDialog dialog = new DownloadDialog(context,
					R.style.PromptDialog);
			// Inflated with no parent, so the root's layout params from the XML are not applied
			// when it is inflated.
			View layout = inflater.inflate(R.layout.progress_download, null);

			// This replaces any bar given earlier through setCircleBar.
			circleBar = (CircleProgressBar) layout
					.findViewById(R.id.circleProgressBar);

			dialog.setContentView(layout);
			return dialog;
		}

		public String getMessage() {
			return this.message;
		}
	}

}
