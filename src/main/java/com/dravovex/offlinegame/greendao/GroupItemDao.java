/*
 * Maps GroupItem objects to GROUP_ITEM rows for the AbstractDao base class, with GROUP_ID as the
 * string key and GROUP_NAME and GAME_IDS as text. bindValues writes each non-null field at bind
 * index ordinal+1, and readEntity reads column offset+ordinal back, turning SQL NULL into a null
 * field. GAME_IDS is stored as one string, which HomeTest splits on commas into AppItem ids.
 */
package com.dravovex.offlinegame.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dravovex.offlinegame.model.GroupItem;

/**
 * DAO for table "GROUP_ITEM".
 */
public class GroupItemDao extends AbstractDao<GroupItem, String> {

    public static final String TABLENAME = "GROUP_ITEM";

    /**
     * Properties of entity GroupItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        /**
         * A single text value that holds several game ids, such as "1003,1004", which a reader
         * splits on commas; the DAO never looks inside it.
         */
        public final static Property GameIds = new Property(2, String.class, "gameIds", false, "GAME_IDS");
    }


    public GroupItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupItem entity) {
        // Clearing first means a skipped null field reaches SQLite as NULL instead of a value left
        // bound by an earlier row.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String gameIds = entity.getGameIds();
        if (gameIds != null) {
            stmt.bindString(3, gameIds);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the cursor, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GroupItem readEntity(Cursor cursor, int offset) {
        GroupItem entity = new GroupItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupItem entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(GroupItem entity, long rowId) {
        // The key is groupId, so the SQLite row id passed in is ignored.
        return entity.getGroupId();
    }

    @Override
    public String getKey(GroupItem entity) {
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupItem entity) {
        // This dereferences entity, so unlike getKey it needs a non-null argument.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
