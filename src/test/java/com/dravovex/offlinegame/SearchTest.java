/*
 * Drives the search screen through its views and adapter after a full start from the launcher, so
 * the database already holds the bundled and listed games. `type` sets the box text and idles the
 * main looper once, which lets the filter run before the adapter's items are read back. The tests
 * check several things: the order of results, matching by name or tag, the fallback shown when
 * nothing matches, what a result's button starts, the reload on resume, and the box's clear icon.
 * The tall screen qualifier lets enough rows lay out for view holders at positions 0 and 2 to
 * exist.
 */
package com.dravovex.offlinegame;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.database.AppDatabase;
import app.ui.adapter.SearchResultAdapter;

import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.ui.load.LoadActivity;
import com.dravovex.offlinegame.ui.search.SearchActivity;
import com.dravovex.offlinegame.ui.web.WebViewActivity;
import com.dravovex.offlinegame.ui.widget.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 6: the search screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SearchTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity search;
    private ClearEditText box;
    private TextView noResult;

    /**
     * The app runs up to the home screen first, so the game data is installed and saved. Search is
     * then launched directly rather than reached by tapping through the home screen.
     */
    @Before
    public void start() {
        Host.startApp();
        controller = Host.launch(Host.intent(SearchActivity.class));
        search = controller.get();
        box = search.findViewById(R.id.search_et);
        noResult = search.findViewById(R.id.no_result_tv);
    }

    /**
     * Reads the adapter's own item list rather than the laid-out rows, so items scrolled out of
     * view still count.
     */
    private List<AppItem> shown() {
        return ((SearchResultAdapter) ((RecyclerView) search.findViewById(R.id.result_rv)).getAdapter()).items;
    }

    private List<String> type(String text) {
        box.setText(text);
        // The condition is already true, so the loop never spins; only the final idle runs,
        // flushing the work posted by the text change.
        Host.runUntil(() -> true);
        List<String> names = new ArrayList<>();
        for (AppItem item : shown()) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void downloadedGamesComeFirstAndTypingFiltersByNameOrTag() {
        // With an empty box, every listed game is a result.
        assertEquals(518, shown().size());
        // The downloaded games are sorted ahead of the rest, and the next one is not downloaded.
        assertEquals(asList("Color Match", "Tap Counter"), type("").subList(0, 2));
        assertFalse(shown().get(2).getDownloaded());

        // Matching ignores case and accepts a partial name, including the space.
        assertEquals(asList("Tap Counter"), type("tap c"));
        assertEquals(View.GONE, noResult.getVisibility());
        // A query can also match a tag exactly but in another case.
        assertEquals(86, type("SPORTS").size());
        for (AppItem item : shown()) {
            assertEquals("Sports", item.getTag());
        }

        // When nothing matches, the label shows and the list still holds five items, each with a
        // name.
        assertEquals(5, type("zzz").size());
        assertEquals(View.VISIBLE, noResult.getVisibility());
        for (AppItem item : shown()) {
            assertNotNull(item.getName());
        }
        assertEquals(518, type("").size());
    }

    @Test
    public void aResultPlaysADownloadedGameOrOpensTheLoaderAndTheListReloadsAfter() {
        RecyclerView list = search.findViewById(R.id.result_rv);
        // Position 0 holds a downloaded game, so its button plays it from its folder in the web
        // view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_btn).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(AppConfig.cacheDir + "/1002/index.html", play.getStringExtra("filePath"));

        AppItem other = shown().get(2);
        // Position 2 is not downloaded, so its button opens the loader, and the item travels as
        // JSON under "app_item".
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.status_btn).performClick();
        Intent load = shadowOf(search).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        assertTrue(load.getStringExtra("app_item").contains("\"id\":\"" + other.getId() + "\""));

        // The loader downloads it, and the search screen comes back.
        AppItem downloaded = AppDatabase.getInstance(App.getContext()).getAppItem(other.getId());
        downloaded.setDownloaded(true);
        AppDatabase.getInstance(App.getContext()).saveAppItem(downloaded);
        // Marking the game downloaded in the database and then pausing and resuming stands in for
        // a return from the loader. The list reloads on resume and puts that game at position 0.
        controller.pause().resume();
        assertEquals(other.getId(), shown().get(0).getId());
    }

    @Test
    public void theClearIconShowsWhileFocusedWithTextAndEmptiesTheBox() {
        box.requestFocus();
        assertNull(box.getCompoundDrawables()[2]);
        type("ab");
        Drawable icon = box.getCompoundDrawables()[2];
        assertNotNull(icon);

        // This is the x of the right drawable's centre. For example, a width of 400 with right
        // padding 20 and a 48-wide icon gives 400 - 20 - 24 = 356.
        int x = box.getWidth() - box.getPaddingRight() - icon.getBounds().width() / 2;
        box.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, box.getHeight() / 2f, 0));
        assertEquals("", box.getText().toString());
        assertNull(box.getCompoundDrawables()[2]);
        // Clearing the box also runs the filter again, so every game shows.
        assertEquals(518, shown().size());
    }
}
