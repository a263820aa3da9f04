package com.bradalor.hmcttheme5;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import java.lang.reflect.Method;

/**
 * Two-state preference drawn with an HmctSwitch widget. A flip either goes through the
 * preference's own click handling or is applied directly by Listener.
 */
public class HmctSwitchPreference extends TwoStatePreference {
	private boolean enableTouch=true;
	private final Listener mListener = new Listener();
    // Switch text for on and off states
    private CharSequence mSwitchOn;
    private CharSequence mSwitchOff;
    
    public HmctSwitchPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setWidgetLayoutResource(R.layout.preference_widget_switch_vision);
		Bundle bd = getExtras();
		// getExtras creates the bundle if it is absent, so putString here always has a target.
		bd.putString("hmct_switch", "");
	}
    /**
     * false makes the bound switch unclickable, and Listener then skips performClick and goes
     * straight to callChangeListener.
     */
    public void enableTouchSwitch(boolean enable){
    	enableTouch = enable;
    }
    public HmctSwitchPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 
				android.R.attr.switchPreferenceStyle);
	}
    
    public HmctSwitchPreference(Context context) {
        this(context, null);
    }
    
	@Override
    public View getView(View convertView, ViewGroup parent) {
    	// This clears the list's own padding, not just this row's, on every getView call.
    	parent.setPadding(0, 0, 0, 0);
        return super.getView(convertView, parent);
    }
	
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        float px = view.getResources().getDisplayMetrics().density;
        
        // Same 24dp padding as the ringtone preference.
        view.setPadding((int) (8*3*px), 0, 0, 0);
    	View checkableView = view.findViewById(R.id.switchWidget);
    	// The switch is re-synced from isChecked on every bind, so a recycled row shows the
    	// current value.
    	if(checkableView != null&&
    			checkableView instanceof Checkable) {
    		if (checkableView instanceof HmctSwitch) {
    			((HmctSwitch) checkableView).setOnCheckedChangeListener(null);
    		}
    		((Checkable) checkableView).setChecked(isChecked());
    		if (checkableView instanceof HmctSwitch) {
                final HmctSwitch switchView = (HmctSwitch) checkableView;
                switchView.setFocusable(false);
                 if(enableTouch){
		                 switchView.setClickable(true);
		                 }else {
		                 switchView.setClickable(false);
		                }
                switchView.setTextOn(mSwitchOn);
                switchView.setTextOff(mSwitchOff);
                switchView.setOnCheckedChangeListener(mListener);
            }
    	}
        // Errors are ignored, and the summary then keeps whatever super.onBindView set.
        try {
        	// Let the framework update the summary view through its hidden method
        	Method md = SwitchPreference.class.getDeclaredMethod("syncSummaryView", View.class);
        	md.setAccessible(true);
        	md.invoke(this, view);     	
        } catch (Exception e) {
        	
        }
    }

    /**
     * Set the text displayed on the switch widget in the on state.
     * This should be a verb indicating the current state will be
     * turned off when the switch is flipped.
     * @param onText Text to display in the on state
     */
    public void setSwitchTextOn(CharSequence onText) {
        mSwitchOn = onText;
        notifyChanged();
    }

    /**
     * Set the text displayed on the switch widget in the off state.
     * This should be a verb indicating the current state will be
     * turned on when the switch is flipped.
     * @param offText Text to display in the off state
     */
    public void setSwitchTextOff(CharSequence offText) {
        mSwitchOff = offText;
        notifyChanged();
    }

    /**
     * Set the text displayed on the switch widget in the on state.
     * This should be a verb indicating the current state will be
     * turned off when the switch is flipped.
     * @param resId The text as a string resource ID
     */
    public void setSwitchTextOn(int resId) {
        setSwitchTextOn(getContext().getString(resId));
    }
    
    /**
     * Set the text displayed on the switch widget in the off state.
     * This should be a verb indicating the current state will be
     * turned on when the switch is flipped.
     * @param resId The text as a string resource ID
     */
    public void setSwitchTextOff(int resId) {
        setSwitchTextOff(getContext().getString(resId));
    }
    
    /**
     * @return The text that will be displayed on the switch widget in the on state
     */
    public CharSequence getSwitchTextOn() {
        return mSwitchOn;
    }
    
    /**
     * @return The text that will be displayed on the switch widget in the off state
     */
    public CharSequence getSwitchTextOff() {
        return mSwitchOff;
    }
    private class Listener implements CompoundButton.OnCheckedChangeListener {
    	@Override
    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    		// If the reflective lookup fails, ps stays this preference, and it is passed to
    		// performClick in place of the screen.
    		Preference ps = HmctSwitchPreference.this;
    		if(enableTouch){
    		try {
    		Method mdt = Preference.class.getDeclaredMethod("getPreferenceScreen");
    		mdt.setAccessible(true);
    		ps =(Preference)mdt.invoke(ps);
    		}
    		catch (Exception e) {
    		Log.i("ThemeWidgets", "onCheckedChanged:"+e);
    		
    		}
    		Log.i("ThemeWidgets", "ps:"+ps);
    		try {
			// A click on the preference handles the change itself
			Method md = Preference.class.getDeclaredMethod("performClick", PreferenceScreen.class);
			md.setAccessible(true);
			md.invoke(HmctSwitchPreference.this, ps) ;
			// performClick runs the preference's own toggle and change-listener call, so the code
			// below would apply the change a second time.
			return;
    		} catch (Exception e) {
    			Log.i("ThemeWidgets", "onCheckedChanged1:"+e);
    		}
    		}
            // Reached when touch is disabled or when the reflective performClick fails.
            if (!HmctSwitchPreference.this.callChangeListener(isChecked)) {
                // Listener didn't like it, change it back.
                // CompoundButton will make sure we don't recurse.
                buttonView.setChecked(!isChecked);
                return;
            }
            
        	
            HmctSwitchPreference.this.setChecked(isChecked);
        }
    }
    
}
