/*
 * Shows a grid of the images in one group taken from the shared Util.mImageArrayList, and opens
 * the image viewer for a tapped cell. onCreate reads the group index from the launching intent,
 * loads that group's list and only then builds the views, because initResource hands the list to
 * the adapter. A tap passes both the group index and the cell index to ImageActivity. onDestroy
 * clears the image-directory flag held in Utils.
 */
package com.zalmevik.ms.fly2tv.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Util;

import java.util.ArrayList;

public class ImageGriActivity extends Activity{
	private Context mContext;
	private Intent mIntent;
	
	private ImageGriAdapter mGridImageAdapter;
	private GridView mGridView;
	private TextView mTextTitleView;
	private ImageButton mBackImageButton;
	
	/**
	 * Group index into Util.mImageArrayList; stays -1 until getImageResource reads it from the
	 * intent.
	 */
	private int POSITION = -1;
	private ArrayList<ImageInfoes> mImageInfoesList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_imagegri);
		mContext = this;
		mIntent = getIntent();
		getImageResource();
		initResource();
	}

	private void getImageResource() {
		// The launching intent must carry extras; if the bundle exists but has no "position" key,
		// getInt yields 0 and the first group is shown.
		POSITION = mIntent.getExtras().getInt("position");
		// Must run before initResource, which gives this list to the adapter.
		mImageInfoesList = Util.mImageArrayList.get(POSITION);
	}

	public void initResource(){
		mTextTitleView = (TextView) findViewById(R.id.text_title);
		mBackImageButton = (ImageButton) findViewById(R.id.backBtn);
		mTextTitleView.setText(getString(R.string.photo_push_hint));
		
		mGridImageAdapter = new ImageGriAdapter(mContext);
		mGridImageAdapter.addData(mImageInfoesList);
		mGridView = (GridView) findViewById(R.id.imagegri_gridview);
		mGridView.setFocusable(false);
		mGridView.setAdapter(mGridImageAdapter);
		mGridImageAdapter.notifyDataSetChanged();
		
		mBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id) {
				Bundle bundle = new Bundle();   
				// Both indexes are sent so ImageActivity can find the same list and open on the
				// tapped picture, e.g. group 2, cell 5 gives position=2 and currentSelect=5.
				bundle.putInt("position", POSITION); 
				bundle.putInt("currentSelect", position); 
				Intent intent = new Intent();    
				intent.putExtras(bundle);
				intent.setClass(mContext, ImageActivity.class);    
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				mContext.startActivity(intent);
			}
		});

	}
	
    @Override
    protected void onStop() {
            super.onStop();
    }

    @Override
    protected void onDestroy() {
    	// Resets the static image-directory flag in Utils before the activity is torn down.
    	Utils.setImageDirStartedStatus(false);
    	super.onDestroy();
    }
}
