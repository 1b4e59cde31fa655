package app.database;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Thin wrapper that sends every call through the session of the wrapped DAO, so the session's
 * entity registrations decide which table is used.
 */
public class GenericDao<T, K> {

    public AbstractDao<T, K> mDao;

    /**
     * The raw AbstractDao is accepted unchecked; its entity and key types must match T and K.
     */
    public GenericDao(AbstractDao dao) {
        this.mDao = dao;
    }

    public void insertData(T t) {
        mDao.getSession().insert(t);
    }

    public List<T> queryAll(Class<T> clazz) {
        return mDao.getSession().loadAll(clazz);
    }

    public T query(K key, Class<T> clazz) {
       return mDao.getSession().load(clazz, key);
    }

    public QueryBuilder<T> queryBuilder(Class<T> clazz) {
        return mDao.getSession().queryBuilder(clazz);
    }

    public void insertOrUpdate(T t) {
        mDao.getSession().insertOrReplace(t);
    }

    public void update(T t) {
        mDao.getSession().update(t);
    }

    /**
     * Takes the entity itself, not a key; the row is found through the key the entity holds.
     */
    public void deleteByKey(T t) {
        mDao.getSession().delete(t);
    }

    public void deleteAll(Class<T> clazz) {
        mDao.getSession().deleteAll(clazz);
    }

    /**
     * Copies the asset called name to the database path of the same name, and only when that file
     * is absent, so an existing database is never overwritten.
     */
    public static void copyDataBase(Context ctx, String name) throws IOException
    {
        //Open your local db as the input stream; both streams are closed however the copy ends
        try (InputStream myInput = ctx.getAssets().open(name)) {

            // Target path of the db
            File df = ctx.getDatabasePath(name);

            //only copy if the db does not exist yet
            if(!df.exists()) {
                // The databases directory may not exist yet on a fresh install; FileOutputStream would
                // fail without it.
                df.getParentFile().mkdirs();

                //Open the target file as the output stream
                try (OutputStream myOutput = new FileOutputStream(df)) {

                    //transfer bytes from the input file to the output file
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of stream, which ends the loop; only the bytes actually read
                    // are written.
                    while ((length = myInput.read(buffer))>0){
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                }
            }
        }
    }

}
