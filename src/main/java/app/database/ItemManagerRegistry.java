/*
 * Process-wide registry that lazily creates one manager per item type, each wrapping the matching
 * DAO from AppDatabase's shared session. getInstance uses double-checked creation on the class
 * lock. The three getters are synchronized on the registry, so each manager is built at most once,
 * and the first use opens the database through App's context.
 */
package app.database;

import com.dravovex.offlinegame.App;
import com.dravovex.offlinegame.model.AppItemManager;
import com.dravovex.offlinegame.model.DefaultItemManager;
import com.dravovex.offlinegame.model.GroupItemManager;

public class ItemManagerRegistry {

    public static ItemManagerRegistry instance;

    public AppItemManager appItemManager;
    public DefaultItemManager defaultItemManager;
    public GroupItemManager groupItemManager;

    public static ItemManagerRegistry getInstance() {
        if (instance == null) {
            synchronized (ItemManagerRegistry.class) {
                if (instance == null) {
                    instance = new ItemManagerRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized AppItemManager getAppItemManager() {
        if (appItemManager == null) {
            // Fetching the session here, and not in the constructor, lets AppDatabase hold the
            // registry before its own session exists.
            appItemManager = new AppItemManager(AppDatabase.getSession(App.getContext()).getAppItemDao());
        }
        return appItemManager;
    }

    public synchronized DefaultItemManager getDefaultItemManager() {
        if (defaultItemManager == null) {
            defaultItemManager = new DefaultItemManager(AppDatabase.getSession(App.getContext()).getDefaultItemDao());
        }
        return defaultItemManager;
    }

    public synchronized GroupItemManager getGroupItemManager() {
        if (groupItemManager == null) {
            groupItemManager = new GroupItemManager(AppDatabase.getSession(App.getContext()).getGroupItemDao());
        }
        return groupItemManager;
    }

}
