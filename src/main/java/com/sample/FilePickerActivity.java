/*
 * Browses folders as a list and returns the path of the chosen file. One ArrayList backs the
 * adapter; showFolder refills it in place and notifies the adapter, so a tapped position indexes
 * the same list the rows were drawn from. _folder records the folder on screen and lets the
 * adapter tell the parent row, labelled "..", from ordinary entries.
 */
package com.sample;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and files of a folder, starting at external storage. A folder opens in place,
 * ".." goes up; a file ends the screen with RESULT_OK and its path in the "file_path" extra. The
 * caller may set the screen's title with the "title" extra.
 */
public class FilePickerActivity extends ListActivity {
	private File _folder;
	private ArrayList<File> _files = new ArrayList<File>();
	private FileAdapter _adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		// setEmptyView only switches visibility, so the inflated view is also added to the list's
		// parent to appear when a folder has no entries.
		getListView().setEmptyView(LayoutInflater.from(this).inflate(R.layout.file_picker_empty_view, null));
		((ViewGroup) getListView().getParent()).addView(getListView().getEmptyView());
		_adapter = new FileAdapter(this, _files);
		setListAdapter(_adapter);
		showFolder(Environment.getExternalStorageDirectory());
	}

	private void showFolder(File folder) {
		_folder = folder;
		_files.clear();
		// listFiles returns null for an unreadable folder, which leaves only the parent row or the
		// empty view.
		File[] files = folder.listFiles();
		if (files != null) {
			// Files sort by path, so entries come out alphabetically within the folder, with the
			// platform's case rules.
			Arrays.sort(files);
			// folders first, then files
			for (File f : files) {
				if (f.isDirectory()) _files.add(f);
			}
			for (File f : files) {
				if (!f.isDirectory()) _files.add(f);
			}
		}
		// There is no parent row at the storage root, so browsing cannot go above it, and none at
		// the filesystem root, which has no parent.
		if (folder.getParentFile() != null && !folder.equals(Environment.getExternalStorageDirectory())) {
			_files.add(0, folder.getParentFile());
		}
		_adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = _files.get(position);
		// The ".." row is the parent folder, so opening it as a folder goes up one level.
		if (f.isDirectory()) {
			showFolder(f);
		} else {
			Intent result = new Intent();
			// The absolute path is returned so the caller can open the file directly.
			result.putExtra("file_path", f.getAbsolutePath());
			setResult(RESULT_OK, result);
			finish();
		}
	}

	private class FileAdapter extends ArrayAdapter<File> {

		public FileAdapter(Context context, ArrayList<File> files) {
			super(context, R.layout.file_picker_list_item, files);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when no recycled view is given; a recycled view has both
				// its icon and its text overwritten.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.file_picker_list_item, parent, false);
			}
			File f = getItem(position);
			// Only the parent of the folder on screen is drawn as ".."; every other row shows its
			// own name.
			boolean up = _folder.getParentFile() != null && f.equals(_folder.getParentFile());
			((ImageView) convertView.findViewById(R.id.file_picker_image))
					.setImageResource(f.isDirectory() ? R.drawable.folder : R.drawable.file);
			((TextView) convertView.findViewById(R.id.file_picker_text)).setText(up ? ".." : f.getName());
			return convertView;
		}
	}
}
