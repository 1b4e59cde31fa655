/*
 * Maps DefaultItem objects to the two text columns of DEFAULT_ITEM for the AbstractDao base class,
 * with ID as the string key and FILE_NAME beside it. bindValues fills insert and update
 * statements, and the readEntity overloads rebuild objects from query cursors. For both properties
 * the bind index is ordinal+1 and the cursor column is offset+ordinal.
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

import com.dravovex.offlinegame.model.DefaultItem;

/**
 * DAO for table "DEFAULT_ITEM".
 */
public class DefaultItemDao extends AbstractDao<DefaultItem, String> {

    public static final String TABLENAME = "DEFAULT_ITEM";

    /**
     * Properties of entity DefaultItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
    }


    public DefaultItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DefaultItem entity) {
        // Clearing first means that a null id or fileName, which is skipped below, reaches SQLite
        // as NULL and not as a value left bound from an earlier row.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DefaultItem entity) {
        // Wraps the platform statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DefaultItem readEntity(Cursor cursor, int offset) {
        // Builds an empty DefaultItem with the no-argument constructor and fills it through the
        // overload below.
        DefaultItem entity = new DefaultItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DefaultItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(DefaultItem entity, long rowId) {
        // The id is a string key, so rowId is ignored and the existing id is kept.
        return entity.getId();
    }

    @Override
    public String getKey(DefaultItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DefaultItem entity) {
        // Unlike getKey, there is no null check here, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
