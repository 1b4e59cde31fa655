/*
 * Backs a search screen. loadItems fills items from the database with downloaded entries first.
 * setupList binds them to a vertical list whose clicks open LoadActivity with the item as JSON.
 * searchItems filters that list by text. loadItems has to run before searchItems, because both the
 * filter and the empty-query case read items.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import app.database.AppDatabase;

import app.ui.adapter.SearchResultAdapter;

import com.dravovex.offlinegame.App;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.ui.load.LoadActivity;
import com.dravovex.offlinegame.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends ViewModel {
    public List<AppItem> items = new ArrayList<>();
    public SearchResultAdapter adapter;
    /**
     * Set when any result is clicked and never reset here, so isLaunched reports whether
     * LoadActivity was ever started from this view model.
     */
    public boolean launched = false;

    public void setupList(FragmentActivity activity, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.adapter = new SearchResultAdapter(activity, this.items);
        this.adapter.setOnItemClickListener(item -> {
            Intent intent = new Intent(activity, LoadActivity.class);
            intent.putExtra("app_item", GsonUtils.object2Json(item));
            activity.startActivity(intent);
            launched = true;
        });
        recyclerView.setAdapter(this.adapter);
    }

    public boolean isLaunched() {
        return launched;
    }

    // moves downloaded items to the front of the list
    public void loadItems(Context context) {
        List<AppItem> allAppItems = AppDatabase.getInstance(context).getAllAppItems();
        // Removing at i and inserting at 0 leaves every later index unchanged, so each element is
        // still visited once. Downloaded items end up in reverse order: [A*, B, C*] becomes [C*,
        // A*, B].
        for (int i = 0; i < allAppItems.size(); i++) {
            if (allAppItems.get(i).getDownloaded()) {
                allAppItems.add(0, allAppItems.remove(i));
            }
        }
        // Replaces the list reference. An adapter built earlier by setupList keeps the old list
        // until searchItems passes it a new one.
        this.items = allAppItems;
    }

    /**
     * Returns count distinct ids from "1001" to "1518" (random * 517 + 1001, rounded). That range
     * holds only 518 values, so count must not exceed 518 or the loop never ends.
     */
    public final List<String> generateRandomIds(int count) {
        List<String> ids = new ArrayList<>();
        while (ids.size() < count) {
            String id = String.valueOf(Math.round((Math.random() * 517.0d) + 1001.0d));
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public void searchItems(String text, TextView noResultView) {
        // An empty or null query restores the full list.
        if (TextUtils.isEmpty(text)) {
            adapter.updateItems(items);
        } else {
            List<AppItem> results = new ArrayList<>();
            for (AppItem item : items) {
                // Case-insensitive substring match on name or tag. For example, the query "RAC"
                // matches the tag "racing".
                if (item.getName().toLowerCase().contains(text.toLowerCase()) || item.getTag().toLowerCase().contains(text.toLowerCase())) {
                    results.add(item);
                }
            }
            // With no match, five distinct random ids are looked up and shown as suggestions while
            // the no-result view is visible.
            if (results.size() == 0) {
                AppDatabase.getInstance(App.getContext()).getGroupItem("2");
                List<String> randomIds = generateRandomIds(5);
                for (int i = 0; i < randomIds.size(); i++) {
                    results.add(AppDatabase.getInstance(App.getContext()).getAppItem(randomIds.get(i)));
                }
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
            adapter.updateItems(results);
        }
    }
}
