/*
 * Runs FragmentSearchPager on a plain Application with NetConfig pointed at the server
 * replacement, and checks a search's paging and its empty state. CountedSearchPager records the
 * card count of every parsed response, so the first test can tell which pages were fetched. It
 * expects one page of eight hits, one empty page at the end, and no request after that. The second
 * test searches for a title that matches nothing, checks the empty view and its message, then
 * removes the fragment.
 */
package com.galvivo.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.NetConfig;
import com.galvivo.net.data.DramaBean;
import com.galvivo.server.ServerRule;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search result list, paging through the server replacement's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentSearchPagerTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** The search page, telling how many cards each answered page held. */
    public static class CountedSearchPager extends FragmentSearchPager {
        /**
         * One entry per parseData call, in arrival order. It is package-private so the test reads
         * it directly.
         */
        final List<Integer> pages = new ArrayList<>();

        @Override
        public List<CardItemData> parseData(String json) {
            // super.parseData does the real parsing. Counting after it means a parse that throws
            // adds nothing.
            List<CardItemData> cards = super.parseData(json);
            pages.add(cards.size());
            return cards;
        }
    }

    @Before
    public void setUp() {
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // Set before any fragment is built, so the pager's requests reach the rule's server.
        NetConfig.baseUrlData = ServerRule.baseUrlData();
        NetConfig.baseUrlRes = ServerRule.baseUrlRes();
    }

    /** Lets the network threads answer and runs what they posted, for about a second. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void searchLoadsTheNextPageAtTheEndAndStopsOnAnEmptyOne() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountedSearchPager pager = new CountedSearchPager();
        // Set before commitNow, so the tag is in place when the fragment is attached.
        pager.setPagerTag(new PagerTag("全部", -1));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();

        // "大陆" is the area of 8 of data.json's 17 dramas: one page of 20, then an empty one.
        pager.startSearch("大陆");
        settle();
        RecyclerView list = pager.getView().findViewById(R.id.g4);
        // Reaching the last card makes the list ask for the next page. It still asks after a short
        // page of 8.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // Page one held 8 cards and page two 0. A short page does not end paging; only the empty
        // one does.
        assertEquals(Arrays.asList(8, 0), pager.pages);

        // At the end again, after the empty page, nothing more is asked for.
        list.scrollBy(0, 1000);
        // Leaving the end and returning to it would trigger another load if paging had not
        // stopped, so the counts must stay unchanged.
        list.scrollToPosition(0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(Arrays.asList(8, 0), pager.pages);
        // The empty page added no items.
        assertEquals(8, list.getAdapter().getItemCount());
        // Each CardItemData in mListHelper wraps a DramaBean, and the first one must come from the
        // searched area.
        DramaBean first = (DramaBean) pager.mListHelper.getData().get(0).getData();
        assertEquals("大陆", first.getArea());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentSearchPager pager = new FragmentSearchPager();
        pager.setPagerTag(new PagerTag("全部", -1));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();

        // No drama matches this query, and the empty message quotes it in full.
        pager.startSearch("没有这部片子");
        settle();
        View empty = pager.getView().findViewById(R.id.k4);
        // isShown needs the view and all its ancestors to be visible.
        assertTrue(empty.isShown());
        assertEquals("没有找到与“没有这部片子”相关的内容",
                ((TextView) empty.findViewById(R.id.search_empty_text)).getText().toString());
        // Leaving the page detaches the empty view, which stops observing the result list.
        activity.getSupportFragmentManager().beginTransaction().remove(pager).commitNow();
        // Runs anything posted during the detach before the test ends.
        settle();
    }
}
