/*
 * Shows a settings screen with one switch, whose state is stored as the vibrate flag in the
 * selectedRC preferences, under a themed action bar with a back button.
 */
package com.sample;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.HmctSwitchPreference;
import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;

public class RCSettingActivity extends PreferenceActivity {
    private SharedPreferences prefs;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VisionUtils.initVisionTheme(this);
        super.onCreate(savedInstanceState);

        HmctActionBar cab = new HmctActionBar(this);

        cab.setNormalModeWithBack(this,
                new ColorDrawable(0xff008fdd), getResources().getString(R.string.bottom_setting));

        addPreferencesFromResource(R.xml.ic_setting_preferences);
        final HmctSwitchPreference mSwitchPreference =  (HmctSwitchPreference) findPreference("swichpreference");
        prefs = getSharedPreferences("selectedRC", Activity.MODE_PRIVATE);
        mEditor = prefs.edit();

        mSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The listener flips the switch itself and returns false, so the framework does
                // not apply newValue a second time. The resulting checked state is then saved as
                // vibrate, so the stored flag always matches what the switch shows.
                mSwitchPreference.setChecked(!mSwitchPreference.isChecked());
                mEditor.putBoolean("vibrate", mSwitchPreference.isChecked()).apply();
                return false;
            }
        });
    }
}
