/*
 * Lists the title and text of each notification this app still shows, rebuilt on every resume so
 * that notifications posted or cleared while the screen was away are reflected. The back button
 * only finishes the screen, and the separate empty text appears when nothing was found.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;

import java.util.ArrayList;

/**
 * Messages the app received and still shows as notifications: title and text of each, or an
 * empty text when there are none.
 */
public class ActivityMailHub extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailhub);
        ((ImageButton) findViewById(R.id.btn_back_mailhub)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Made fresh on each resume rather than kept between visits, so the list matches the
        // notifications at that moment.
        ArrayList<String> messages = new ArrayList<String>();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Each active notification becomes one two-line entry, title above text, in the order the
        // manager returns them.
        for (StatusBarNotification sbn : manager.getActiveNotifications()) {
            Bundle extras = sbn.getNotification().extras;
            messages.add(extras.getCharSequence(Notification.EXTRA_TITLE) + "\n"
                    + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        ListView list = (ListView) findViewById(R.id.mailhub_list);
        // The adapter is replaced on every resume, and the empty text is visible only when the
        // loop added no entry.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages));
        ((TextView) findViewById(R.id.mailhub_empty)).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
