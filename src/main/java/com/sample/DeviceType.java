/*
 * Shows a grid of seven device categories, each an icon with a label, and opens the next screen
 * when one is tapped. onCreate applies the theme before calling super.onCreate, sets up a
 * back-style action bar titled with the add-type string, then loads the layout and attaches the
 * inner adapter. The adapter relies on the mInflater field, which onCreate sets before attaching
 * it. Tapping the last cell starts LearningGuide; any other cell starts Brand with its grid index
 * as the "type" extra.
 */
package com.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;

public class DeviceType extends Activity {
    /**
     * Points at the most recently created instance; assigned at the start of onCreate.
     */
    public static DeviceType DeviceTypeinstance = null;
    Context mContext = null;
    GridView mGridView;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DeviceTypeinstance = this;

        // Runs before super.onCreate so the theme is in place before the window and views are
        // built.
        VisionUtils.initVisionTheme(this);
        super.onCreate(savedInstanceState);
        HmctActionBar cab = new HmctActionBar(this);
        // Base context used later to build the intents in the click handlers.
        mContext = getBaseContext();
        cab.setNormalModeWithBack(this, new ColorDrawable(0xff008FDD), getResources().getString(R.string.add_type));
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);

        setContentView(R.layout.device_type);

        mGridView = (GridView) findViewById(R.id.gridview);
        mInflater = LayoutInflater.from(this);
        mGridView.setAdapter(new GridAdapter());
    }

    public class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Fixed at seven, matching the length of both arrays in getView; a larger count would
            // index past their ends.
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call; convertView is not reused.
            View view = mInflater.inflate(R.layout.device_type_item, parent, false);
            TextView deviceName = (TextView) view.findViewById(R.id.deviceName);
            ImageView mImageView = (ImageView) view.findViewById(R.id.deviceImage);
            int[] names = new int[]{R.string.tv, R.string.stb, R.string.audio, R.string.dvd
                    , R.string.projector, R.string.air_conditioner, R.string.learning_rc};
            int[] image = new int[]{R.drawable.tv_ic, R.drawable.box_ic, R.drawable.audio_ic, R.drawable.dvd_ic
                    , R.drawable.projector_ic, R.drawable.ac_ic, R.drawable.custom_ic};
            // The same position indexes both arrays, so position 2 yields the audio label and the
            // audio icon.
            deviceName.setText(getString(names[position]));
            mImageView.setBackground(getDrawable(image[position]));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last entry opens the learning remote guide instead of the brand list
                    if (position == 6) {
                        Intent intent = new Intent(mContext,
                                LearningGuide.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                Brand.class);
                        // Tapping the projector cell, for example, sends type 4 to Brand.
                        intent.putExtra("type", position);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }
}
