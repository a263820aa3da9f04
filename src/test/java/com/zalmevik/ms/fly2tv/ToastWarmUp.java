package com.zalmevik.ms.fly2tv;

import com.zalmevik.ms.fly2tv.utils.ToastUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric's Toast.makeText builds a toast without the platform's text view, so ToastUtil's first
 * toast fails its view cast (caught) and is not shown; on a device it is. One throwaway toast before a
 * test lets the toasts the test checks through.
 */
public final class ToastWarmUp {
    private ToastWarmUp() {
    }

    public static void run() {
        ToastUtil.showToast(RuntimeEnvironment.getApplication(), "");
    }
}
