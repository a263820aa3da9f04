/*
 * Builds a confirm dialog that names the app to fetch. Confirming opens that package's details
 * page in the named store app, and either button closes the dialog.
 */
package com.zalmevik.hiphone.payment.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hiphone.payment.R;

/**
 * Offers to get a missing wallet app from the app store.
 */
public class DownloadDialog extends Dialog {

	private static final String APP_STORE = "com.zalmevik.hiphone.appstore";

	public DownloadDialog(final Context context, String appName, final String pkg) {
		super(context, R.style.mydialog);
		setContentView(R.layout.download_view_pay);
		((TextView) findViewById(R.id.title)).setText(R.string.download);
		((TextView) findViewById(R.id.message)).setText(context.getString(R.string.download) + " " + appName);
		findViewById(R.id.button_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
				// Pinned to the store package, so only that app can take the market link; if it is
				// absent, startActivity throws and the exception is only logged.
				intent.setPackage(APP_STORE);
				// Lets the start work when the context passed in is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// Runs whether or not the store opened.
				dismiss();
			}
		});
		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
