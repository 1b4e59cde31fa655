package app.database;

import android.content.Context;

import app.config.AppConfig;
import app.dao.AppDaoMaster;

/**
 * Opens the catalogue AppConfig.dbName that GenericDao.copyDataBase put in the databases folder.
 */
public class AppOpenHelper extends AppDaoMaster.DevOpenHelper {

    public AppOpenHelper(Context context, ItemManagerRegistry itemManagers) {
        super(context, AppConfig.dbName);
    }
}
