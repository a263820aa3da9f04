/*
 * A fragment that inflates fragment_apptemp without attaching it to the container, keeps it in a
 * field and returns it as its view.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.ms.fly2tv.R;

public class FragmentAppTemp extends Fragment {

    private View apptempView = null;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,Bundle bundle) {
        apptempView = inflator.inflate(R.layout.fragment_apptemp, container, false);
        return apptempView;
    }
}
