/*
 * Typed greenDAO access for GroupItem rows with String keys, passing the given AbstractDao to
 * GenericDao.
 */
package com.dravovex.offlinegame.model;

import app.database.GenericDao;

import org.greenrobot.greendao.AbstractDao;

public class GroupItemManager extends GenericDao<GroupItem, String> {
    public GroupItemManager(AbstractDao dao) {
        super(dao);
    }
}
