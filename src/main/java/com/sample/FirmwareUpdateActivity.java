/*
 * Reads a firmware image from a path and passes it to the setup object's updateFirmware, together
 * with an auth string made from the "Key" extra. The path field is filled by hand or from
 * FilePickerActivity's result. The outcome is shown in the percentage text view: success, the
 * result code's text, or the exception.
 */
package com.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.ResultCode;
import com.uei.encryption.helpers.CallerHelper;

import java.io.File;
import java.io.FileInputStream;

/**
 * Flashes a firmware image file into the IR blaster. "Key" (byte[]) is the caller key for the auth
 * string; the file is chosen with FilePickerActivity or typed in.
 */
public class FirmwareUpdateActivity extends Activity {
	/**
	 * Request code checked in onActivityResult so that only the picker's result fills the path
	 * field.
	 */
	private static final int PICK_FILE = 1;
	private byte[] _encryptionKey = null;
	private CallerHelper _authenticator = new CallerHelper();
	private EditText _editFile;
	private TextView _txtPercentage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firmwareupdate);
		_encryptionKey = getIntent().getByteArrayExtra("Key");
		_editFile = (EditText) findViewById(R.id.editFile);
		_txtPercentage = (TextView) findViewById(R.id.txtPercentage);

		findViewById(R.id.btnBrowse).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FirmwareUpdateActivity.this, FilePickerActivity.class);
				intent.putExtra("title", "Firmware image");
				startActivityForResult(intent, PICK_FILE);
			}
		});
		findViewById(R.id.btnSecureFlash).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flash(new File(_editFile.getText().toString()));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or missing data leaves the path field as it was.
		if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null) {
			_editFile.setText(data.getStringExtra("file_path"));
		}
	}

	private void flash(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized from the file length, so the whole image is held in memory and
			// sent in one call.
			byte[] image = new byte[(int) file.length()];
			int read = 0;
			// read may return fewer bytes than asked for, so the loop goes on until the buffer is
			// full or the stream ends early.
			while (read < image.length) {
				int n = in.read(image, read, image.length - read);
				if (n < 0) break;
				read += n;
			}
			in.close();
			_txtPercentage.setText("0%");
			int result = QuicksetSampleApplication.getSetup().updateFirmware(QuicksetSampleApplication.getSession(),
					_authenticator.getEncryptedStringBase64(_encryptionKey), image);
			// A result of 0 counts as success; any other code is shown as its ResultCode text.
			_txtPercentage.setText(result == 0 ? "100%" : ResultCode.getString(result));
		} catch (Exception e) {
			// Any failure, such as a missing file or an exception from the update call, ends here
			// and shows the exception's text in place of a percentage.
			_txtPercentage.setText(e.toString());
		}
	}
}
