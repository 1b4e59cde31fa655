/*
 * Robolectric tests of the home screen on a screen 400 dp wide and 3000 dp tall, tall enough for
 * every group row to be laid out and read from its view holder. The tests check the row order
 * (downloaded games, then groups, with an ad slot third or last), where the tiles lead, the More
 * grid, the rate and share items of the popup menu, the exit dialog, RxActivityTool's bookkeeping,
 * and how native ads are bound. Shadows and subclasses stand in for a missing store, a null toast
 * text and the ad loader.
 */
package com.dravovex.offlinegame;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.database.AppDatabase;
import app.dialog.ExitAdDialog;
import app.ui.adapter.GroupListAdapter;
import app.ui.home.HomeViewModel;

import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.model.GroupItem;
import com.dravovex.offlinegame.ui.load.LoadActivity;
import com.dravovex.offlinegame.ui.main.MainActivity;
import com.dravovex.offlinegame.ui.more.MoreActivity;
import com.dravovex.offlinegame.ui.web.WebViewActivity;
import com.dravovex.offlinegame.utils.GsonUtils;
import com.dravovex.offlinegame.utils.rxtool.RxActivityTool;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2, 3, 7, 8 and 9: the home screen, its tiles, "more", the menu and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeTest {

    private ActivityController<MainActivity> controller;
    private MainActivity home;
    private AppDatabase database;

    @Before
    public void start() {
        // The returned controller drives the home screen through pause and resume later on.
        controller = Host.startApp();
        home = controller.get();
        database = AppDatabase.getInstance(App.getContext());
    }

    private View row(int position) {
        RecyclerView groups = home.findViewById(R.id.group_rv);
        // This is null for a row that is not laid out; the tall screen qualifier keeps all rows on
        // screen.
        return groups.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> groupIds() {
        List<String> ids = new ArrayList<>();
        // Reads the view model's own list, in which the downloaded row and the ad slot have null
        // group ids.
        for (GroupItem group : ViewModelProviders.of(home).get(HomeViewModel.class).groups) {
            ids.add(group.getGroupId());
        }
        return ids;
    }

    @Test
    public void rowsShowTheDownloadedGamesEachGroupInOrderAndNoEmptyAdSlot() {
        // Row 0 holds the downloaded games, 1001 then 1002, under the offline title.
        assertEquals(asList("Tap Counter", "Color Match"), Host.names(row(0).findViewById(R.id.list_rv)));
        assertEquals(home.getString(R.string.offline_name), ((TextView) row(0).findViewById(R.id.title_tv)).getText().toString());

        GroupItem puzzle = database.getGroupItem("2");
        List<String> expected = new ArrayList<>();
        // GAME_IDS is a comma-separated list, and the row must show the games in that order.
        for (String id : puzzle.getGameIds().split(",")) {
            expected.add(database.getAppItem(id).getName());
        }
        assertEquals("Puzzle", ((TextView) row(3).findViewById(R.id.title_tv)).getText().toString());
        assertEquals(expected, Host.names(row(3).findViewById(R.id.list_rv)));

        // No ad loads, so the slot stays hidden whole.
        assertEquals(View.GONE, row(2).findViewById(R.id.list_cl).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.ad_ll).getVisibility());
    }

    @Test
    public void groupsReloadOnResumeWithTheAdSlotThirdOrLast() {
        // The order is the downloaded row, group 1, the ad slot, then groups 2 and 3: the slot
        // comes third while there are more groups.
        assertEquals(asList(null, "1", null, "2", "3"), groupIds());
        AppDatabase.itemManagers.getGroupItemManager().deleteByKey(database.getGroupItem("2"));
        AppDatabase.itemManagers.getGroupItemManager().deleteByKey(database.getGroupItem("3"));
        // Pause and resume make the screen reload its groups from the database.
        controller.pause().resume();
        // With only group 1 left, the slot falls to the end, and the adapter shows exactly these
        // three rows.
        assertEquals(asList(null, "1", null), groupIds());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.group_rv)).getAdapter().getItemCount());
    }

    @Test
    public void theDownloadedRowHoldsAtMostEightGames() {
        // Marks ten more games, 1003 to 1012, as downloaded, twelve in all with 1001 and 1002, so
        // the cap of eight is reached.
        for (int id = 1003; id < 1013; id++) {
            AppItem item = database.getAppItem(String.valueOf(id));
            item.setDownloaded(true);
            database.saveAppItem(item);
        }
        assertEquals(8, ViewModelProviders.of(home).get(HomeViewModel.class).listAdapter.loadRecentApps().size());
    }

    @Test
    public void aDownloadedTileOpensTheGameAndAnotherTheLoader() {
        // The first tile of row 0 is game 1001, which is downloaded, so it opens straight away.
        row(0).findViewById(R.id.list_rv).findViewById(R.id.item_cl).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", play.getStringExtra("id"));
        assertEquals(AppConfig.cacheDir + "/1001/index.html", play.getStringExtra("filePath"));
        assertEquals("0", play.getStringExtra("direction"));

        // Row 1 is group 1, whose first tile, 1003, is not downloaded and goes to the loader as
        // JSON.
        row(1).findViewById(R.id.list_rv).findViewById(R.id.item_cl).performClick();
        Intent load = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        // The loader receives the whole item as JSON, decoded here with the same helper.
        AppItem item = GsonUtils.json2Object(load.getStringExtra("app_item"), AppItem.class);
        assertEquals("1003", item.getId());
        assertEquals("Happy Racer", item.getName());
    }

    @Test
    public void moreShowsEveryDownloadedGameAndATapPlaysIt() {
        row(0).findViewById(R.id.more_tv).performClick();
        MoreActivity more = Host.<MoreActivity>next(home).get();
        RecyclerView grid = more.findViewById(R.id.grid_rv);
        assertEquals(asList("Tap Counter", "Color Match"), Host.names(grid));

        // The second tile is game 1002, as its file path shows.
        grid.getChildAt(1).performClick();
        Intent play = shadowOf(more).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(AppConfig.cacheDir + "/1002/index.html", play.getStringExtra("filePath"));
    }

    /** Clicks the popup menu's item at position, as a person would. */
    private static void chooseFromMenu(MainActivity activity, int position) {
        activity.findViewById(R.id.more_iv).performClick();
        // Lets queued UI work run, so the popup window exists before it is looked up.
        Host.runUntil(() -> true);
        // The popup is the window added last to the activity's window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = find(windows.get(windows.size() - 1));
        // The position is also passed as the id, so the click reaches the menu's item listener as
        // a real tap would.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * A depth-first search for the first ListView in a view tree, returning null when there is
     * none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = find(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void shareSendsTheTextEndingWithThePackageName() {
        // Menu item 1 is share; item 0, used below, is rate us.
        chooseFromMenu(home, 1);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(home.getString(R.string.share_info_text) + "com.dravovex.offlinegame", text);
    }

    /** Android's own answer when no activity takes an intent, which Robolectric words otherwise. */
    public static class NoStoreMainActivity extends MainActivity {
        @Override
        public void startActivity(Intent intent) {
            if (getPackageManager().resolveActivity(intent, 0) == null) {
                throw new ActivityNotFoundException("No Activity found to handle " + intent);
            }
            super.startActivity(intent);
        }
    }

    /** Android's Toast.makeText takes a null text, as ToastUtils hands it; Robolectric's does not. */
    @Implements(Toast.class)
    public static class AndroidToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // A null text becomes an empty one, so the toast is still recorded.
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    @Test
    @Config(shadows = AndroidToast.class)
    public void rateUsWithNoStoreSaysSo() {
        // Built from the subclass so that the store link throws, as it would on a device with no
        // store.
        MainActivity activity = Robolectric.buildActivity(NoStoreMainActivity.class).setup().get();
        chooseFromMenu(activity, 0);
        // The failed launch must end in the no-market toast.
        assertEquals(activity.getString(R.string.no_market_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitDialogWhichCancelCloses() {
        home.onBackPressed();
        // Runs pending UI work so that the dialog is showing before it is checked.
        Host.runUntil(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAdDialog && dialog.isShowing());
        TextView exitText = dialog.findViewById(R.id.exit_tv);
        assertEquals(View.VISIBLE, exitText.getVisibility());
        assertEquals(home.getString(R.string.exit_app), exitText.getText().toString());
        // No ad has loaded, so the dialog keeps its exit text and hides the ad view.
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_view).getVisibility());
        assertEquals(home.getString(R.string.exit_text), ((TextView) dialog.findViewById(R.id.right_btn)).getText().toString());

        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog, and the home screen stays open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void exitFinishesEveryScreenStillOpen() {
        ActivityController<MoreActivity> older = Host.launch(Host.intent(MoreActivity.class));
        MoreActivity newer = Host.<MoreActivity>launch(Host.intent(MoreActivity.class)).get();
        // Destroying the older screen drops it from the stack, since removeActivity keeps only the
        // activities not yet destroyed.
        older.pause().stop().destroy();
        assertFalse(RxActivityTool.activityStack.contains(older.get()));
        assertTrue(RxActivityTool.activityStack.contains(newer));

        RxActivityTool.finishAllActivity();
        // Every activity still in the stack is finished, the home screen included, and the stack
        // is emptied.
        assertTrue(home.isFinishing() && newer.isFinishing());
        assertTrue(RxActivityTool.activityStack.isEmpty());
    }

    /** An ad as the SDK hands it over. */
    static class Ad extends NativeAd {
        /**
         * Set by destroy, so tests can tell which ads were released.
         */
        boolean destroyed;

        public String getHeadline() {
            return "Play more";
        }

        public String getBody() {
            return "A new game";
        }

        public String getCallToAction() {
            return "Open";
        }

        public Image getIcon() {
            // No icon is given, and the dialog answers by hiding its icon view.
            return null;
        }

        public MediaContent getMediaContent() {
            return null;
        }

        public void destroy() {
            destroyed = true;
        }
    }

    /** Notes whether the asset views were registered before the ad was set, as the SDK needs. */
    static class AdView extends NativeAdView {
        boolean registeredFirst;

        AdView(Context context) {
            super(context, null);
        }

        @Override
        public void setNativeAd(NativeAd nativeAd) {
            // True only when the call-to-action, icon and headline views were all set before the
            // ad arrived.
            registeredFirst = getCallToActionView() != null && getIconView() != null && getHeadlineView() != null;
        }
    }

    /** Hands the test each native ad request, to answer when it likes; none fails. */
    @Implements(AdLoader.Builder.class)
    public static class AdRequests {
        /**
         * Static, so it outlives each shadow instance; the listeners are kept in request order.
         */
        static final List<NativeAd.OnNativeAdLoadedListener> pending = new ArrayList<>();
        @RealObject
        AdLoader.Builder builder;

        @Implementation
        protected AdLoader.Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            pending.add(listener);
            // Returns the real builder so that the chained build calls carry on.
            return builder;
        }

        @Implementation
        protected AdLoader.Builder withAdListener(AdListener listener) {
            // The listener is dropped, so no request ever reports a failure.
            return builder;
        }
    }

    @Test
    public void anAdThatLoadsTakesTheExitTextsPlace() {
        ExitAdDialog dialog = new ExitAdDialog(home, "Exit", exiting -> { });
        // Binds straight away, without any request; an ad with no icon leaves the icon view
        // hidden.
        dialog.bindNativeAd(new Ad());
        assertEquals(View.GONE, dialog.exitText.getVisibility());
        assertEquals(View.VISIBLE, dialog.adView.getVisibility());
        assertEquals("Play more", dialog.headlineView.getText().toString());
        assertEquals("A new game", dialog.bodyView.getText().toString());
        assertEquals(View.VISIBLE, dialog.bodyView.getVisibility());
        assertEquals("Open", dialog.installButton.getText().toString());
        assertEquals(View.GONE, dialog.iconView.getVisibility());

        AdView adView = new AdView(home);
        // A second bind into the recording view checks the order in which the views were
        // registered.
        dialog.adView = adView;
        dialog.bindNativeAd(new Ad());
        assertTrue(adView.registeredFirst);
    }

    @Test
    @Config(shadows = AdRequests.class, instrumentedPackages = "com.google.android.gms.ads")
    public void oneLoadedAdGoesToTheAdSlotsOnlyAndStaysAlive() {
        // An ad that arrives as its screen goes away is not kept.
        MainActivity leaving = Host.<MainActivity>launch(Host.intent(MainActivity.class)).get();
        leaving.finish();
        Ad late = new Ad();
        // The last request belongs to the leaving screen, so its ad is destroyed and not cached.
        AdRequests.pending.get(AdRequests.pending.size() - 1).onNativeAdLoaded(late);
        assertTrue(late.destroyed);
        assertEquals(null, AppConfig.nativeAd);

        RecyclerView groups = home.findViewById(R.id.group_rv);
        GroupListAdapter adapter = (GroupListAdapter) groups.getAdapter();
        GroupListAdapter.GroupViewHolder top = (GroupListAdapter.GroupViewHolder) groups.findViewHolderForAdapterPosition(0);
        GroupListAdapter.GroupViewHolder slot = (GroupListAdapter.GroupViewHolder) groups.findViewHolderForAdapterPosition(2);
        GroupListAdapter.GroupViewHolder other = (GroupListAdapter.GroupViewHolder) groups.findViewHolderForAdapterPosition(4);
        // Cleared so that the binds below make requests 0 and 1.
        AdRequests.pending.clear();
        // Two slots bind while no ad is cached; one is then reused for a game row, as is the
        // downloaded games' row with its more link.
        adapter.onBindViewHolder(slot, 2);
        adapter.onBindViewHolder(other, 2);
        adapter.onBindViewHolder(slot, 3);
        adapter.onBindViewHolder(top, 1);
        // Rebound as a game row, the former downloaded row drops its more link.
        assertEquals(View.GONE, top.moreView.getVisibility());

        Ad first = new Ad();
        Ad second = new Ad();
        AdView adView = new AdView(home);
        other.adView = adView;
        // The first request came from slot, which is now a game row, so its ad container stays
        // hidden while the ad is cached.
        AdRequests.pending.get(0).onNativeAdLoaded(first);
        assertEquals(View.GONE, slot.adContainer.getVisibility());
        assertSame(first, AppConfig.nativeAd);
        AdRequests.pending.get(1).onNativeAdLoaded(second);
        // With one ad already cached, a later ad is destroyed, and the cached ad goes to the other
        // slot.
        assertTrue(second.destroyed);
        assertFalse(first.destroyed);
        assertSame(first, AppConfig.nativeAd);
        assertEquals(View.VISIBLE, other.adContainer.getVisibility());
        assertEquals("Play more", other.adHeadline.getText().toString());
        // The cached ad was bound into the recording view with its asset views registered first.
        assertTrue(adView.registeredFirst);
    }
}
