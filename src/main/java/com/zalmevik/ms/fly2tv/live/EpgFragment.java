package com.zalmevik.ms.fly2tv.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmevik.ms.fly2tv.R;

import java.util.ArrayList;

/**
 * Programme list of the live player, placed by a fragment tag in activity_player.
 */
public class EpgFragment extends Fragment {

	private ListView mListView;
	private EpgAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_epg, container, false);
		mListView = (ListView) view.findViewById(R.id.epg_list);
		mAdapter = new EpgAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		return view;
	}

	public void setData(ArrayList<Epg> epgs) {
		mAdapter.setEpgDatas(epgs);
		mAdapter.notifyDataSetChanged();
	}
}
