/*
 * Maps AppItem objects to rows of the APP_ITEM table and back for the AbstractDao base class,
 * which calls bindValues to fill insert and update statements and readKey or readEntity to read
 * query cursors. Both directions use the same column positions: a property with ordinal n is bind
 * index n+1 and cursor column offset+n. The string id is the key, so rows are found by it rather
 * than by SQLite's row id.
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

import com.dravovex.offlinegame.model.AppItem;

/**
 * DAO for table "APP_ITEM".
 */
public class AppItemDao extends AbstractDao<AppItem, String> {

    public static final String TABLENAME = "APP_ITEM";

    /**
     * Properties of entity AppItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property marked as key; the ordinals here must match the bind
         * indices and cursor offsets used below, so a new column means changing all three
         * together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property ScreenDirection = new Property(3, String.class, "screenDirection", false, "SCREEN_DIRECTION");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property IconName = new Property(5, String.class, "iconName", false, "ICON_NAME");
        public final static Property GameUrl = new Property(6, String.class, "gameUrl", false, "GAME_URL");
        public final static Property Downloaded = new Property(7, Boolean.class, "downloaded", false, "DOWNLOADED");
        public final static Property FileSize = new Property(8, double.class, "fileSize", false, "FILE_SIZE");
    }


    public AppItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppItem entity) {
        // Cleared first because a statement may be reused; a null field below is skipped rather
        // than bound, and after clearing an unbound parameter reaches SQLite as NULL.
        stmt.clearBindings();
        // The seven text columns in ordinal order, so array slot i goes to bind index i+1:
        // getName() at slot 1 goes to index 2, the NAME column.
        String[] texts = {entity.getId(), entity.getName(), entity.getTag(), entity.getScreenDirection(),
                entity.getFileName(), entity.getIconName(), entity.getGameUrl()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        Boolean downloaded = entity.getDownloaded();
        if (downloaded != null) {
            // Stored as 1 or 0; a null Boolean leaves DOWNLOADED as NULL, which readEntity turns
            // back into null rather than false.
            stmt.bindLong(8, downloaded ? 1L : 0L);
        }
        // FileSize is a primitive double, so it is bound on every call with no null check.
        stmt.bindDouble(9, entity.getFileSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppItem entity) {
        // Wraps the platform statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's slice of the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AppItem readEntity(Cursor cursor, int offset) {
        AppItem entity = new AppItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScreenDirection(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGameUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value reads as true, and only a NULL column gives null.
        entity.setDownloaded(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFileSize(cursor.getDouble(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(AppItem entity, long rowId) {
        // The key is the string id, so the SQLite row id passed in is not used.
        return entity.getId();
    }

    @Override
    public String getKey(AppItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppItem entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
