/*
 * Maps Favourite objects to rows of the FAVOURITE table for greenDAO, keyed by the stop code
 * string. The static createTable and dropTable run the table's DDL, and the remaining methods are
 * hooks called by the AbstractDao base. Writes go through bindValues, which fills a prepared
 * statement. Reads go through readKey and the two readEntity methods, which take columns by cursor
 * position. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the
 * cursor offsets must all stay in step, or values land in the wrong fields.
 */
package bin.power.nct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class FavouriteDao extends AbstractDao<Favourite, String> {

    public static final String TABLENAME = "FAVOURITE";

    /**
     * Properties of entity Favourite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks stop_code as the primary key; each ordinal is also
         * the column's position used by bindValues and the readers.
         */
        public final static Property Stop_code = new Property(0, String.class, "stop_code", true, "STOP_CODE");
        public final static Property Stop_name = new Property(1, String.class, "stop_name", false, "STOP_NAME");
        public final static Property Lat = new Property(2, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(3, String.class, "lng", false, "LNG");
        public final static Property Stop_local_name = new Property(4, String.class, "stop_local_name", false, "STOP_LOCAL_NAME");
        /**
         * Stored in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property Is_favourite = new Property(5, Boolean.class, "is_favourite", false, "IS_FAVOURITE");
        public final static Property Stops_served = new Property(6, String.class, "stops_served", false, "STOPS_SERVED");
    };


    public FavouriteDao(DaoConfig config) {
        super(config);
    }
    
    public FavouriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'FAVOURITE' (...), which
        // does nothing when the table is present; with false a second call fails because the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FAVOURITE' (" + //
                "'STOP_CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: stop_code
                "'STOP_NAME' TEXT," + // 1: stop_name
                "'LAT' TEXT," + // 2: lat
                "'LNG' TEXT," + // 3: lng
                "'STOP_LOCAL_NAME' TEXT," + // 4: stop_local_name
                "'IS_FAVOURITE' INTEGER," + // 5: is_favourite
                "'STOPS_SERVED' TEXT);"); // 6: stops_served
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVOURITE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Favourite entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound; clearing first makes those columns SQL NULL instead of keeping the previous
        // entity's values.
        stmt.clearBindings();
 
        String stop_code = entity.getStop_code();
        if (stop_code != null) {
            // SQLite parameters count from 1, so the column with ordinal n binds at index n + 1;
            // stop_code, ordinal 0, binds at 1.
            stmt.bindString(1, stop_code);
        }
 
        String stop_name = entity.getStop_name();
        if (stop_name != null) {
            stmt.bindString(2, stop_name);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(3, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(4, lng);
        }
 
        String stop_local_name = entity.getStop_local_name();
        if (stop_local_name != null) {
            stmt.bindString(5, stop_local_name);
        }
 
        Boolean is_favourite = entity.getIs_favourite();
        if (is_favourite != null) {
            // Boolean.TRUE binds 1 and Boolean.FALSE binds 0; a null leaves the column NULL.
            stmt.bindLong(6, is_favourite ? 1l: 0l);
        }
 
        String stops_served = entity.getStops_served();
        if (stops_served != null) {
            stmt.bindString(7, stops_served);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, so the key is the first
        // of them; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Favourite readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and NULL gives null. IS_FAVOURITE counts
        // any non-zero value as true: 1 gives true and 0 gives false.
        Favourite entity = new Favourite( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stop_code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stop_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lat
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lng
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stop_local_name
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // is_favourite
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // stops_served
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Favourite entity, int offset) {
        // Overwrites every field of the given entity in place, setting a field to null where its
        // column is NULL.
        entity.setStop_code(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStop_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLng(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStop_local_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_favourite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setStops_served(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Favourite entity, long rowId) {
        // The key is the stop code the entity already carries, so the SQLite rowId is not used;
        // the column is NOT NULL, so a Favourite without a stop code cannot be inserted.
        return entity.getStop_code();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Favourite entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getStop_code();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the AbstractDao base that Favourite entities may be updated, not
        // only inserted and deleted.
        return true;
    }
    
}
