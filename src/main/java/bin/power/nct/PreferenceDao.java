/*
 * greenDAO access for the PREFERENCE table, where a text KEY is the primary key and VALUE is
 * nullable text. On writes, bindValues copies an entity into statement slots 1 and 2. On reads,
 * readEntity and readKey take the same two columns from a cursor, starting at a given offset.
 * DaoMaster creates the table through createTable and registers this class, so column order must
 * stay the same across Properties, createTable, binding and reading.
 */
package bin.power.nct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PreferenceDao extends AbstractDao<Preference, String> {

    public static final String TABLENAME = "PREFERENCE";

    /**
     * Properties of entity Preference.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 marks this as the first column, and true marks it as the primary key;
         * readEntity's offset + 0 and bind slot 1 depend on that index.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    };


    public PreferenceDao(DaoConfig config) {
        super(config);
    }
    
    public PreferenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing; with false, it
        // fails with an SQL error, which is why DaoMaster.onCreate passes false only for a new
        // database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PREFERENCE' (" + //
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'VALUE' TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PREFERENCE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Preference entity) {
        // Statements are reused, so clearing first makes a skipped null field bind as NULL instead
        // of keeping the previous entity's value.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // SQLite bind slots start at 1, so column index 0 goes to slot 1 and the value to slot
            // 2.
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; a NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Preference readEntity(Cursor cursor, int offset) {
        Preference entity = new Preference( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Preference entity, int offset) {
        // Fills an existing instance in place, reading the same columns in the same order as the
        // constructing readEntity.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Preference entity, long rowId) {
        // The key is the text preference key, not the SQLite row id, so the rowId is ignored.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Preference entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
