/*
 * Drives the search flow through the real activities against a ContentServer started with the
 * default catalogue: the input screen's hot words, the associated words for a typed word, the
 * results screen that the search button opens, and a result opening its detail page. Each UI step
 * loads asynchronously, so the test polls the adapters with TvLink.waitFor before reading their
 * texts through ShownTexts. The history check depends on setUp clearing SearchHistoryUtil first.
 * It also depends on the input activity being paused and resumed after the search.
 */
package com.zalmevik.ms.fly2tv.ui.search;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.zalmevik.ms.TvLink;
import com.zalmevik.ms.fly2tv.ShownTexts;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.PersistenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.ContentServer;
import standin.HttpHosts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search: hot words, associated words while typing, the results of a search, a result opening its
 * detail page, and the history that keeps the searched word.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ContentServer.start(ContentServer.DEFAULT_CATALOGUE);
        TvLink.onWifi(app);
        // The device id is set before any activity starts, so every request the screens make
        // carries it.
        PersistenceHelper.setDeviceId("phone-1");
        // Clearing first lets the last step expect exactly ["River"] rather than words left over
        // from an earlier test.
        SearchHistoryUtil.clear();
    }

    @After
    public void tearDown() {
        HttpHosts.stop();
    }

    @Test
    public void searchShowsHotWordsAssociatedWordsAndResultsAndKeepsHistory() throws Exception {
        ActivityController<SearchInputActivity> input = Robolectric.buildActivity(SearchInputActivity.class).setup();
        SearchInputActivity screen = input.get();
        final GridView hot = (GridView) screen.findViewById(R.id.grd_hot_words);
        // The adapter fills after the content reply arrives, so reading it at once could see fewer
        // than the three hot words.
        TvLink.waitFor("content", () -> hot.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("River", "City Lights", "Variety"), ShownTexts.texts(hot));

        // Setting the text is what starts the associated-word lookup; the list below is polled
        // until all three words for River have arrived.
        screen.<android.widget.EditText>findViewById(R.id.edt_search).setText("River");
        final ListView associate = (ListView) screen.findViewById(R.id.lst_assosiate_words);
        TvLink.waitFor("content", () -> associate.getAdapter().getCount() == 3);
        List<String> words = ShownTexts.texts(associate);
        assertEquals(Arrays.asList("Mountain River", "River Kids", "River Report"), words);

        screen.findViewById(R.id.btn_search).performClick();
        // Robolectric records the started activity instead of running it, so the results screen is
        // built by hand from this same intent.
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), results.getComponent().getClassName());
        SearchActivity found = Robolectric.buildActivity(SearchActivity.class, results).setup().get();
        final GridView grid = (GridView) found.findViewById(R.id.grd_search_result);
        TvLink.waitFor("content", () -> grid.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Mountain River", "River Kids", "River Report"), ShownTexts.texts(grid));
        // a result opens its detail page with the licence of the search's reply
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Position 1 is the second shown result, River Kids, and its intent must carry contentId
        // 1003 and licence 1.
        Intent detail = shadowOf(found).getNextStartedActivity();
        assertEquals("1003", detail.getStringExtra("contentId"));
        assertEquals("1", detail.getStringExtra("license"));

        // back on the input screen the word is in the history
        input.pause().resume();
        final GridView history = (GridView) screen.findViewById(R.id.grd_search_hitory);
        // The history grid is refreshed by the pause and resume above, and it is polled because
        // that refresh may not be immediate.
        TvLink.waitFor("history", () -> Arrays.asList("River").equals(ShownTexts.texts(history)));
    }
}
