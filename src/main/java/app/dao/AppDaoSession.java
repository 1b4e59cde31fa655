/*
 * Holds one session's three item DAOs. The constructor copies each DaoConfig from the master's
 * map, gives the copy an identity scope of the requested type, builds the DAO over it and
 * registers the DAO by entity class. That registration is what lets the generic session calls
 * (load, loadAll, insertOrReplace) send AppItem, DefaultItem and GroupItem work to the right DAO.
 */
package app.dao;

import com.dravovex.offlinegame.greendao.AppItemDao;
import com.dravovex.offlinegame.greendao.DefaultItemDao;
import com.dravovex.offlinegame.greendao.GroupItemDao;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.model.DefaultItem;
import com.dravovex.offlinegame.model.GroupItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    public final DaoConfig appItemConfig;
    public final DaoConfig defaultItemConfig;
    public final DaoConfig groupItemConfig;

    public final AppItemDao appItemDao;
    public final DefaultItemDao defaultItemDao;
    public final GroupItemDao groupItemDao;

    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the master's configs untouched, so the identity cache set up on the copy
        // belongs to this session alone.
        appItemConfig = daoConfigMap.get(AppItemDao.class).clone();
        appItemConfig.initIdentityScope(type);
        defaultItemConfig = daoConfigMap.get(DefaultItemDao.class).clone();
        defaultItemConfig.initIdentityScope(type);
        groupItemConfig = daoConfigMap.get(GroupItemDao.class).clone();
        groupItemConfig.initIdentityScope(type);
        appItemDao = new AppItemDao(appItemConfig, this);
        defaultItemDao = new DefaultItemDao(defaultItemConfig, this);
        groupItemDao = new GroupItemDao(groupItemConfig, this);
        // Without these entries, session calls that take an entity class would find no DAO for it.
        registerDao(AppItem.class, appItemDao);
        registerDao(DefaultItem.class, defaultItemDao);
        registerDao(GroupItem.class, groupItemDao);
    }

    public AppItemDao getAppItemDao() {
        return appItemDao;
    }

    public DefaultItemDao getDefaultItemDao() {
        return defaultItemDao;
    }

    public GroupItemDao getGroupItemDao() {
        return groupItemDao;
    }
}
