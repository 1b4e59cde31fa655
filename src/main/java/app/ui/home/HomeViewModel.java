/*
 * Holds the home screen's lists and adapters: a four-column grid of apps and a vertical list of
 * groups. setupGroupList must run before loadGroups. loadGroups fills groups from AppDatabase,
 * pads the list with blank GroupItem entries and passes the new list to listAdapter.
 */
package app.ui.home;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravovex.offlinegame.App;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.model.GroupItem;

import app.database.AppDatabase;
import app.ui.adapter.AppListAdapter;
import app.ui.adapter.GroupListAdapter;
import app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends ViewModel {

    public List<AppItem> appItems = new ArrayList<>();
    public List<GroupItem> groups = new ArrayList<>();
    public GroupListAdapter listAdapter;
    public AppListAdapter gridAdapter;

    public void setupAppGrid(Context context, RecyclerView recyclerView) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, LinearLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given appItems itself, so later changes to that list show once the
        // adapter is notified.
        gridAdapter = new AppListAdapter(context, appItems, 1);
        recyclerView.setAdapter(gridAdapter);
    }

    public void setupGroupList(BaseActivity activity, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Keeps up to 10 off-screen rows ready for reuse, and fixed size tells RecyclerView that
        // adapter changes do not alter its own size.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        listAdapter = new GroupListAdapter(activity, groups);
        recyclerView.setAdapter(listAdapter);
    }

    public void loadGroups() {
        // Replacing groups leaves listAdapter on the old list until setGroups below; listAdapter
        // is null until setupGroupList has run.
        groups = new ArrayList<>();
        groups.add(new GroupItem());
        groups.addAll(AppDatabase.getInstance(App.getContext()).getAllGroupItems());
        //开头已加一个空白项；总数不超过2时在末尾再加一个，否则插在第3位
        if (groups.size() <= 2) {
            groups.add(new GroupItem());
        } else {
            groups.add(2, new GroupItem());
        }
        listAdapter.setGroups(groups);
    }
}
