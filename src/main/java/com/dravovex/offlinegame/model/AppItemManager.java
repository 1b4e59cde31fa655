/*
 * Typed greenDAO access for AppItem rows with String keys, passing the given AbstractDao to
 * GenericDao.
 */
package com.dravovex.offlinegame.model;

import app.database.GenericDao;

import org.greenrobot.greendao.AbstractDao;

public class AppItemManager extends GenericDao<AppItem, String> {
    public AppItemManager(AbstractDao dao) {
        super(dao);
    }
}
