package com.zalmevik.ms.fly2tv.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.utils.Util;

import java.util.ArrayList;

/**
 * Tracks of one music source (extra musicFrom, an index into Util.mMusicImfoesList). A track
 * opens the music player.
 */
public class ActivityMusicList extends Activity {

    private Context mContext;
    private int mMusicFrom;
    private ArrayList<ImageInfoes> mMusicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_musiclist);
        mContext = this;
        mMusicFrom = getIntent().getIntExtra("musicFrom", 0);
        mMusicList = Util.mMusicImfoesList.get(mMusicFrom);

        ((ImageButton) findViewById(R.id.music_list_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.music_list);
        listView.setAdapter(new MusicAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ActivityMusicPlayer.class);
                intent.putExtra("position", position);
                intent.putExtra("musicFrom", mMusicFrom);
                startActivity(intent);
            }
        });
    }

    private class MusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMusicList != null ? mMusicList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mMusicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_musiclist_item, parent, false);
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                params.height = ScreenConfig.musicListViewHeight;
                convertView.setLayoutParams(params);
            }
            ImageInfoes music = mMusicList.get(position);
            ((TextView) convertView.findViewById(R.id.music_list_title)).setText(music.title);
            ((TextView) convertView.findViewById(R.id.music_list_artist)).setText(music.artist);
            ((TextView) convertView.findViewById(R.id.music_list_duration)).setText(Utils.getDurationStandard(music.Duration));
            return convertView;
        }
    }
}
