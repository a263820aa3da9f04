package com.zalmevik.ms.fly2tv.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.ShownTexts;
import com.zalmevik.ms.fly2tv.DetailPages.ActivityDetailPage;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.ContentServer;
import standin.HttpHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video home tab: the content server's page with the carousels merged into one, the live item
 * and the menus; a tile of a row opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ContentServer.start(ContentServer.DEFAULT_CATALOGUE);
        TvLink.onWifi(app);
        PersistenceHelper.setDeviceId("phone-1");
    }

    @After
    public void tearDown() {
        HttpHosts.stop();
    }

    @Test
    public void theHomeTabListsTheServersRowsAndATileOpensItsDetailPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentVideo()).commitNow();
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.rl_fm_video_recyclerview);
        // banner (one carousel), live item, categories, then the five other menus
        TvLink.waitFor("content", () -> list.getAdapter().getItemCount() == 8 && list.getChildCount() == 8);
        List<String> shown = ShownTexts.texts(list);
        for (String row : new String[]{"Hot movies", "Coming soon", "Live now", "News", "Mountain River", "Sports 2"}) {
            assertTrue(row + " in " + shown, shown.contains(row));
        }

        View tile = list.getChildAt(3).findViewById(R.id.ll_item_fm_video_four_picture);
        assertTrue(tile.performClick());
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("contentId"));
        assertEquals("Mountain River", detail.getStringExtra("contentname"));
    }
}
