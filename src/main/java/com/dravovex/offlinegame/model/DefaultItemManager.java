/*
 * Typed greenDAO access for DefaultItem rows with String keys, passing the given AbstractDao to
 * GenericDao.
 */
package com.dravovex.offlinegame.model;

import app.database.GenericDao;

import org.greenrobot.greendao.AbstractDao;

public class DefaultItemManager extends GenericDao<DefaultItem, String> {
    public DefaultItemManager(AbstractDao dao) {
        super(dao);
    }
}
