/*
 * Robolectric tests that drive the theme widgets inside a PreferenceActivity host: the action bar,
 * the bottom bar, alert dialogs, and the list and switch preferences. setUp builds a fresh, fully
 * set-up HostActivity for each test. The shared mListener appends each clicked MenuItem id to
 * mClicked, so the tests check click order by comparing the list's string form. The items,
 * findList and row helpers build menus and reach the ListView that menu and list dialogs put
 * inside their windows.
 */
package com.bradalor.hmcttheme5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The theme kit as the IR screens use it: action bar, bottom bar, dialogs, preferences. */
@RunWith(RobolectricTestRunner.class)
public class HmctThemeTest {

    /** A screen set up the way the IR screens do it (theme before onCreate). */
    public static class HostActivity extends PreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate so that it is in place when the window
            // and action bar are created; the action bar test needs getActionBar() to be non-null.
            VisionUtils.initVisionTheme(this);
            super.onCreate(savedInstanceState);
            // Gives the activity an empty preference screen, which the preference tests fill with
            // addPreference and reach through getPreferenceScreen.
            setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));
        }
    }

    private HostActivity mActivity;
    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test and collects ids across that test's clicks.
     */
    private final ArrayList<Integer> mClicked = new ArrayList<Integer>();
    private final HmctBottomLayout.OnMenuItemClickListener mListener = new HmctBottomLayout.OnMenuItemClickListener() {
        @Override
        public void OnMenuItemClick(MenuItem mi) {
            mClicked.add(mi.id);
        }
    };

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /**
     * Builds count items with ids 1 to count and titles "item" plus the id. For example, items(3,
     * true) gives ids 1, 2 and 3 with icons of colour 0xff000001 to 0xff000003. With icons false
     * each icon is null, which makes the bottom layout show text buttons.
     */
    private ArrayList<MenuItem> items(int count, boolean icons) {
        ArrayList<MenuItem> list = new ArrayList<MenuItem>();
        for (int i = 1; i <= count; i++) {
            list.add(new MenuItem("item" + i, icons ? new ColorDrawable(0xff000000 + i) : null, i));
        }
        return list;
    }

    /**
     * Depth-first search that returns the first ListView under v, or null if there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView lv = findList(((ViewGroup) v).getChildAt(i));
                if (lv != null) return lv;
            }
        }
        return null;
    }

    private static View row(ListView lv, int position) {
        // Asks the adapter for a new row view at that position instead of relying on the
        // ListView's laid-out children.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void actionBarShowsFirstActionAndMovesTheRestIntoTheMoreList() {
        assertNotNull(mActivity.getActionBar());
        HmctActionBar cab = new HmctActionBar(mActivity);
        cab.setNormalModeWithBack(mActivity, VisionUtils.getDefaultActionBarBackground(mActivity), "Remotes");
        // With three items and one action slot, item1 is shown as icon_menu1 and items 2 and 3 go
        // to the "more" list opened by the right icon. That is why the list below has 2 rows and
        // position 1 is item3.
        cab.setMenu(items(3, true), 1, mListener);

        assertEquals(cab.getCustomView(), mActivity.getActionBar().getCustomView());
        assertEquals("Remotes", cab.getCustomTitle().getText().toString());
        ImageView first = (ImageView) cab.getCustomView().findViewById(R.id.icon_menu1);
        assertEquals(View.VISIBLE, first.getVisibility());
        // Records id 1.
        first.performClick();

        cab.getIconRight().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HmctAlertDialog && dialog.isShowing());
        ListView lv = findList(dialog.getWindow().getDecorView());
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("item3", ((TextView) row(lv, 1).findViewById(R.id.title)).getText().toString());
        // Picking position 1 (item3) dismisses the dialog and records 3, which gives [1, 3].
        lv.performItemClick(null, 1, 0);
        assertFalse(dialog.isShowing());
        assertEquals("[1, 3]", mClicked.toString());

        // In the mode set with setNormalModeWithBack, the left icon finishes the activity.
        cab.getIconLeft().performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void bottomLayoutShowsIconsTextsAndTheMoreList() {
        HmctBottomLayout bar = new HmctBottomLayout(mActivity, null);
        // Puts the bar into the activity's content so that it is attached to a window.
        mActivity.addContentView(bar, new ViewGroup.LayoutParams(-1, -2));
        // as the remote panel: three items, room for four
        bar.setMenu(items(3, true), 4, mListener);
        ViewGroup row = (ViewGroup) bar.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("item3", ((TextView) row.getChildAt(2).findViewById(R.id.title)).getText().toString());
        row.getChildAt(2).performClick();

        // four items, two actions: the third slot is "more"
        bar.setMenu(items(4, true), 2, mListener);
        row = (ViewGroup) bar.getChildAt(0);
        assertNotNull(row.findViewById(HmctBottomLayout.MENU_MORE_ID));
        row.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = findList(dialog.getWindow().getDecorView());
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        // Runs the posted dismissal before isShowing is checked. The bar still has one child
        // afterwards, so a second setMenu call does not add another row.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, bar.getChildCount());

        // items without icons: text buttons
        bar.setMenu(items(1, false), 1, mListener);
        Button button1 = (Button) bar.findViewById(R.id.button1);
        assertEquals("item1", button1.getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.button2).getVisibility());
        button1.performClick();
        assertEquals("[3, 3, 1]", mClicked.toString());
    }

    @Test
    public void alertDialogButtonsAndItemsCallTheirListeners() {
        final ArrayList<Integer> which = new ArrayList<Integer>();
        DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                which.add(w);
            }
        };
        // Only the positive button gets the recording listener, so a click adds
        // DialogInterface.BUTTON_POSITIVE as which.
        HmctAlertDialog alert = new HmctAlertDialog.Builder(mActivity, VisionUtils.getHmctDialogTheme())
                .setTitle(R.string.edit_mode_complete).setMessage("Delete?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, record).create();
        alert.show();
        assertEquals("Delete?", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal after a button click is posted to the main looper, so it is run before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());

        HmctAlertDialog items = new HmctAlertDialog.Builder(mActivity)
                .setItems(new String[] {"delete", "rename"}, record).create();
        items.show();
        ListView lv = findList(items.getWindow().getDecorView());
        // Tapping the "rename" row passes its index 1 as which and closes the dialog without
        // idling. The list is then [BUTTON_POSITIVE, 1].
        lv.performItemClick(null, 1, 1);
        assertFalse(items.isShowing());
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + ", 1]", which.toString());
    }

    @Test
    public void listPreferenceStoresTheTappedEntry() {
        HmctListPreference pref = new HmctListPreference(mActivity, null);
        pref.setKey("mode");
        pref.setTitle("Mode");
        pref.setEntries(new String[] {"Number pad", "Full panel"});
        pref.setEntryValues(new String[] {"0", "1"});
        // The current value "0" matches entry 0, so the dialog opens with position 0 checked.
        pref.setValue("0");
        PreferenceScreen screen = mActivity.getPreferenceScreen();
        screen.addPreference(pref);
        // Lets the screen bind the newly added preference before its only row, position 0, is
        // clicked to open the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        screen.onItemClick(mActivity.getListView(), null, 0, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HmctAlertDialog && dialog.isShowing());
        ListView lv = findList(dialog.getWindow().getDecorView());
        assertEquals(0, lv.getCheckedItemPosition());
        // Tapping row 1 stores entry value "1" in the preference and in the default shared
        // preferences under key "mode".
        lv.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("1", pref.getValue());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(mActivity).getString("mode", null));
    }

    @Test
    public void switchPreferenceSavesTheFlippedSwitch() {
        HmctSwitchPreference pref = new HmctSwitchPreference(mActivity);
        pref.setKey("swichpreference");
        pref.setTitle("Vibrate");
        // No value is stored yet for this key, so adding the preference to the screen applies the
        // default and it starts checked.
        pref.setDefaultValue(true);
        mActivity.getPreferenceScreen().addPreference(pref);
        assertTrue(pref.isChecked());

        View row = pref.getView(null, mActivity.getListView());
        HmctSwitch sw = (HmctSwitch) row.findViewById(R.id.switchWidget);
        assertTrue(sw.isChecked());
        // Turning the row's switch off flows back to the preference and is persisted under its
        // key.
        sw.setChecked(false);
        assertFalse(pref.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("swichpreference", true));

        // A null summary leaves the summary view GONE while the switch view is still created.
        HmctListItem item = VisionUtils.inflateSwitchItem(mActivity, "Vibrate", null);
        assertNotNull(item.getSwitchView());
        assertEquals(View.GONE, item.getSummaryView().getVisibility());
    }
}
