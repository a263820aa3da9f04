/*
 * Opens TempActivity and HelpWebActivity under Robolectric, takes the object each screen's WebView
 * registered as inst_of_CallFromJS, and calls its methods by reflection with the arguments a page
 * script would pass. Each test then checks what the bridge returns or what it causes: the loaded
 * URL, a shown toast, the live-player intent and the screen finishing. ToastWarmUp runs before
 * each test, and the static pop handler that one test sets is cleared after every test.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zalmevik.ms.fly2tv.Fly2TVActivity;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.ToastWarmUp;
import com.zalmevik.ms.fly2tv.live.DChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screens' inst_of_CallFromJS bridges, called as a page's script calls them (Robolectric's
 * WebView runs no script): ids, toasts, live play and back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Before
    public void setUp() {
        ToastWarmUp.run();
    }

    @After
    public void tearDown() {
        // Fly2TVActivity.mPopHandler is static, so the handler set before playLiveTv would
        // otherwise carry over into later tests in the same JVM.
        Fly2TVActivity.mPopHandler = null;
    }

    @Test
    public void portalPageBridgeDoesEachJob() throws Exception {
        String url = "http://portal.example/vodapptv/new_collect.html";
        // TempActivity takes the page to load from the "url" extra, which the assertion on the
        // last loaded URL confirms.
        Activity temp = Robolectric.buildActivity(TempActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView web = temp.findViewById(R.id.webview_temp);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("inst_of_CallFromJS");

        assertEquals(Fly2tvApplication.getDevice_id(), call(bridge, "getOpenId"));
        // getDevIp is expected to give an empty string and getCustomId a fixed id, both compared
        // exactly.
        assertEquals("", call(bridge, "getDevIp"));
        assertEquals("5989126", call(bridge, "getCustomId"));
        call(bridge, "showToast", "Added");
        assertTrue(ShadowToast.showedToast("Added"));

        // A main-looper handler is placed in Fly2TVActivity.mPopHandler before playLiveTv is
        // called. The started intent carries a DChannel built from the arguments: "107" lands in
        // cibnid and "7" becomes the int id 7.
        Fly2TVActivity.mPopHandler = new Handler(Looper.getMainLooper());
        call(bridge, "playLiveTv", "7", "107", "207", "News 7");
        Intent live = shadowOf(temp).getNextStartedActivity();
        assertEquals("com.zalmevik.ms.videolive", live.getAction());
        DChannel channel = (DChannel) live.getSerializableExtra("channel");
        assertEquals("107", channel.cibnid);
        assertEquals(7, channel.id);

        // back2main is checked last because it finishes the activity the other calls run in.
        call(bridge, "back2main");
        assertTrue(temp.isFinishing());
    }

    @Test
    public void helpPageBridgeClosesTheScreen() throws Exception {
        Activity help = Robolectric.buildActivity(HelpWebActivity.class).setup().get();
        WebView web = help.findViewById(R.id.webview_temp);
        assertEquals(HelpWebActivity.urlTest, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("inst_of_CallFromJS");
        call(bridge, "showSoftInput");
        call(bridge, "hideSoftInput");
        call(bridge, "back2main");
        assertTrue(help.isFinishing());
    }

    /**
     * Takes the first method from getDeclaredMethods with a matching name and argument count,
     * makes it accessible and invokes it, returning its result (null for void methods). Overloads
     * with the same number of arguments are not told apart. An unknown name or count ends in
     * NoSuchMethodException.
     */
    private static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
