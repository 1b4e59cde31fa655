/*
 * Holds the app items that the local database marks as downloaded and shows them in a four-column
 * vertical staggered grid. The constructor fills downloadedItems. setupGrid later gives that same
 * list instance to the adapter, so the grid shows whatever the list holds when it is set up.
 */
package app.home.downloaded;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.lifecycle.ViewModel;

import app.database.AppDatabase;

import app.ui.adapter.AppListAdapter;

import com.dravovex.offlinegame.App;
import com.dravovex.offlinegame.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadedViewModel extends ViewModel {
    public List<AppItem> downloadedItems = new ArrayList<>();
    public AppListAdapter adapter;

    public DownloadedViewModel() {
        loadDownloadedItems();
    }

    public void setupGrid(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        adapter = new AppListAdapter(context, downloadedItems, 1);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads every app item from the database and appends the ones with the downloaded flag. The
     * list is not cleared first, and an exception leaves in place whatever was added before the
     * failure.
     */
    public void loadDownloadedItems() {
        try {
            List<AppItem> appItems = AppDatabase.getInstance(App.getContext()).getAllAppItems();
            for (AppItem item : appItems) {
                if (item.getDownloaded()) {
                    downloadedItems.add(item);
                }
            }
        } catch (Exception e) {
            Log.e("Application", e.getMessage());
        }
    }
}
