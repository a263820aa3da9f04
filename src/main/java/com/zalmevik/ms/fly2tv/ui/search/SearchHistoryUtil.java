/*
 * Keeps a short search history in a private preferences file, with each keyword as a key and the
 * time it was last saved, in milliseconds, as its long value. save adds or refreshes a keyword and
 * then trims the oldest entry once the count passes MAX_STORAGE_NUM; load rebuilds the word list
 * ordered by those times; remove and clear delete one or all entries. The preferences and a single
 * editor are static and shared by every call.
 */
package com.zalmevik.ms.fly2tv.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.utils.MyLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manage search history
 */
public class SearchHistoryUtil {
    private final static String TAG = SearchHistoryUtil.class.getSimpleName() + "Tag";

    private static final String FILE_NAME = "search_history";
    /**
     * Opened once when the class loads, using the application context, so no method needs a
     * Context argument.
     */
    private static SharedPreferences sPreferences = Fly2tvApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    private static SharedPreferences.Editor sEditor = sPreferences.edit();
    /**
     * The maximum number of items displayed in search history,
     * if there is less than this number, it will store in preferences;
     * if there is more than this number, it will pop up the oldest one.
     */
    private static final int MAX_STORAGE_NUM = 8;

    public static void save(String keyword) {
        MyLog.d(TAG, "save(String keyword = " + keyword + ")");
        if (!TextUtils.isEmpty(keyword)) {
            // Saving a keyword already present overwrites its time, moving it to the front of
            // load's order without adding an entry; empty or null keywords are ignored.
            sEditor.putLong(keyword, System.currentTimeMillis());
            sEditor.commit();
            Map<String, ?> wordMap = sPreferences.getAll();
            Set<String> keySet = wordMap.keySet();
            int size = keySet.size();
            // Each save adds at most one key, so dropping one oldest entry brings the count back
            // to the limit: with 9 keys, the one with the smallest time is removed, leaving 8.
            if (size > MAX_STORAGE_NUM) {
                long earliestTime = Long.MAX_VALUE;
                String earliestWord = null;
                for (String recordeWord : keySet) {
                    // Values are read back as Long because save writes them with putLong.
                    long recordedTime = (Long) wordMap.get(recordeWord);
                    MyLog.d(TAG, "recordeWord = " + recordeWord + " recordedTime = " + recordedTime);
                    if (recordedTime < earliestTime) {
                        earliestTime = recordedTime;
                        earliestWord = recordeWord;
                    }
                }
                sEditor.remove(earliestWord);
                sEditor.commit();
            }
        }
    }

    public static List<String> load() {
        MyLog.d(TAG, "load()");
        List<String> historyList = new ArrayList<>();
        Map<String, ?> wordMap = sPreferences.getAll();
        Set<String> keySet = wordMap.keySet();
        // Maps each time back to its keyword so the sorted times can be turned into words.
        Map<Long, String> inverseMap = new HashMap<>();
        for (String key : keySet) {
            inverseMap.put((Long) wordMap.get(key), key);
        }
        List<Long> timeList = new ArrayList<>();
        timeList.addAll((Collection<? extends Long>) wordMap.values());
        // newest first
        Collections.sort(timeList, new Comparator<Long>() {
            @Override
            public int compare(Long lhs, Long rhs) {
                return rhs.compareTo(lhs);
            }
        });
        // Each sorted time is turned back into its keyword in that order.
        for (long recordedTime : timeList) {
            historyList.add(inverseMap.get(recordedTime));
        }
        return historyList;
    }

    public static void remove(String key) {
        MyLog.d(TAG, "remove key = " + key);
        sEditor.remove(key);
        sEditor.commit();
    }

    public static void clear() {
        MyLog.d(TAG, "clear()");
        // Empties the whole history file at once.
        sEditor.clear();
        sEditor.commit();
    }
}
