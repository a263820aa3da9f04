/*
 * Makes radio buttons nested at any depth inside this LinearLayout act as one group. Each subtree
 * added as a child is walked once to attach one shared checked-change listener and to pick up a
 * button that is already checked. When any button turns on, its id is stored and every other radio
 * button in the whole tree is unchecked. getCheckedRadioButtonId reports the stored id.
 */
package com.zalmevik.hiphone.videochat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in several rows (at any depth): checking one unchecks the others.
 */
public class MultiLineRadioGroup extends LinearLayout {

    /**
     * -1 means no button is checked, and getCheckedRadioButtonId returns it as is.
     */
    private int mCheckedId = -1;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The id is stored before the others are unchecked. Each of them then fires this
                // listener with isChecked false, and because their ids differ from the new
                // mCheckedId, the stored id survives.
                mCheckedId = buttonView.getId();
                uncheckOthers(MultiLineRadioGroup.this, buttonView);
            } else if (buttonView.getId() == mCheckedId) {
                // Only the stored button turning off clears the id; other buttons turning off
                // leave it alone.
                mCheckedId = -1;
            }
        }
    };

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hierarchy listener fires only for direct children of this layout, so each subtree is
        // scanned once, at the moment it is added. A button put into a nested row afterwards gets
        // no listener.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                watch(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(mChildListener);
            if (((RadioButton) view).isChecked()) {
                // When several buttons start checked, the last one scanned sets the id.
                mCheckedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(ViewGroup group, View checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child != checked) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                // Rows are searched to any depth, the same way watch walks them.
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }
}
