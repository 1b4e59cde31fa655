/*
 * Gives lazy, process-wide access to the greenDAO database and to item queries. getInstance,
 * getWritableDatabase, getDaoMaster and getSession call one another. The first of them to run
 * creates the singleton, whose constructor sets helper and then builds the master and the session.
 * Query and save methods take the AppDatabase class lock and go through ItemManagerRegistry
 * managers, which in turn fetch their session from here.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.dao.AppDaoMaster;
import app.dao.AppDaoSession;

import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.model.DefaultItem;
import com.dravovex.offlinegame.model.GroupItem;

import java.util.List;

public class AppDatabase {

    public static AppDaoMaster.DevOpenHelper helper;
    public static AppDaoMaster daoMaster;
    public static AppDaoSession session;
    public static AppDatabase instance;

    /**
     * Resolved when the class is initialised; the registry creates its managers later, on first
     * use.
     */
    public static ItemManagerRegistry itemManagers = ItemManagerRegistry.getInstance();

    public AppDatabase(Context context) {
        // Set before getDaoMaster runs, so the getWritableDatabase call inside it finds a helper
        // and does not re-enter getInstance.
        helper = new AppOpenHelper(context, itemManagers);
        getDaoMaster(context);
        getSession(context);
    }

    /**
     * Double-checked creation under the class lock. The lock is reentrant, so a nested getInstance
     * call on the same thread does not block.
     */
    public static AppDaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            synchronized (AppDatabase.class) {
                if (daoMaster == null) {
                    SQLiteDatabase db = getWritableDatabase(context);
                    daoMaster = new AppDaoMaster(db);
                }
            }
        }
        return daoMaster;
    }

    public static AppDaoSession getSession(Context context) {
        if (session == null) {
            synchronized (AppDatabase.class) {
                if (session == null) {
                    session = getDaoMaster(context).newSession();
                }
            }
        }
        return session;
    }


    /**
     * When no helper exists yet, building the singleton sets it as a side effect.
     */
    public static SQLiteDatabase getWritableDatabase(Context ctx) {
        if (helper == null) {
            getInstance(ctx);
        }
        return helper.getWritableDatabase();
    }

    /**
     * 检查单例是否存在，否则返回单例
     *
     * @return 单例
     */
    public static AppDatabase getInstance(Context ctx) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = new AppDatabase(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Loads by primary key. The class lock orders this call with every other query and save in
     * this class.
     */
    public AppItem getAppItem(String id) {
        synchronized (AppDatabase.class) {
            return itemManagers.getAppItemManager().query(id, AppItem.class);
        }
    }

    public List<AppItem> getAllAppItems() {
        synchronized (AppDatabase.class) {
            return itemManagers.getAppItemManager().queryAll(AppItem.class);
        }
    }

    public List<DefaultItem> getAllDefaultItems() {
        synchronized (AppDatabase.class) {
            return itemManagers.getDefaultItemManager().queryAll(DefaultItem.class);
        }
    }

    public GroupItem getGroupItem(String id) {
        synchronized (AppDatabase.class) {
            return itemManagers.getGroupItemManager().query(id, GroupItem.class);
        }
    }

    public List<GroupItem> getAllGroupItems() {
        synchronized (AppDatabase.class) {
            return itemManagers.getGroupItemManager().queryAll( GroupItem.class);
        }
    }

    /**
     * With insertOrReplace, a row with the same key is overwritten; otherwise a new row is
     * inserted.
     */
    public void saveAppItem(AppItem appItem) {
        synchronized (AppDatabase.class) {
            itemManagers.getAppItemManager().insertOrUpdate(appItem);
        }
    }
}
