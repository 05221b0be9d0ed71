/*
 * Keeps favourite and cached bus stops, plus two refresh settings, in a local SQLite database
 * called notes-db through greenDAO. Every public method opens its own session with getDBSession,
 * does its work and closes the database with closeConnection before returning, so no connection is
 * held between calls. A stop row is keyed by its stop code, and its is_favourite flag is kept
 * apart from its presence, so updateStop can store a stop that is not a favourite. Settings are
 * strings that are parsed on read, and a missing one is written with its default the first time it
 * is read.
 */
package bin.power.nct.Helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import bin.power.nct.DaoMaster;
import bin.power.nct.DaoSession;
import bin.power.nct.Favourite;
import bin.power.nct.FavouriteDao;
import bin.power.nct.Models.StopsModel;
import bin.power.nct.Preference;
import bin.power.nct.PreferenceDao;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class FavouritesHelper {

    private static FavouriteDao initiateFavourites(Context context) {
        DaoSession daoSession = getDBSession(context);
        FavouriteDao favDao = daoSession.getFavouriteDao();
        return favDao;
    }

    private static PreferenceDao initiatePreferences(Context context) {
        DaoSession daoSession = getDBSession(context);
        PreferenceDao prefDao = daoSession.getPreferenceDao();
        return prefDao;
    }

    private static DaoSession getDBSession(Context context) {
        // A new helper is made on every call. Any upgrade other than from version 6 to 7 drops
        // both tables and recreates them, losing all stored stops and settings. The 6 to 7 step
        // leaves the data as it is.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "notes-db", null) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (oldVersion != 6 || newVersion != 7) {
                    FavouriteDao.dropTable(db, true);
                    PreferenceDao.dropTable(db, true);
                    onCreate(db);
                }
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    private static void closeConnection(AbstractDao<?, ?> dao) {
        // Closes the whole database behind the DAO, so neither the DAO nor its session may be used
        // after this.
        dao.getDatabase().close();
    }

    /**
     * Each element is followed by a comma, so {48, N48} gives 48,N48, with a trailing comma. A
     * null or empty array gives an empty result.
     */
    private static String joinArray(String[] strArray) {
        String joined = "";
        if (strArray != null && strArray.length > 0) {
            for (String string : strArray) {
                joined = joined + string + ",";
            }
        }

        return joined;
    }

    public static boolean checkIfFav(Context context, String stopCode) {
        FavouriteDao daoFavourites = initiateFavourites(context);

        Favourite fav = daoFavourites.load(stopCode);
        closeConnection(daoFavourites);
        Log.d("Is Fav", "" + fav);

        // A stop with no row counts as not a favourite.
        return fav == null ? false : fav.getIs_favourite();
    }

    public static boolean toggleFav(Context context, String stopId) {
        boolean isFavourite = true;
        FavouriteDao daoFavourites = initiateFavourites(context);

        // This query only tests whether a row exists; the row itself is then loaded by key.
        List<Favourite> stops = daoFavourites.queryBuilder().where(FavouriteDao.Properties.Stop_code.eq(stopId)).list();
        if (stops.size() > 0) {
            Favourite fav = daoFavourites.load(stopId);
            // Flips the stored flag and returns the new value, so a second toggle undoes the
            // first.
            fav.setIs_favourite(!fav.getIs_favourite());
            daoFavourites.update(fav);
            closeConnection(daoFavourites);

            isFavourite = fav.getIs_favourite();
        } else {
            // A stop never seen before is stored with only its code and the flag set, and true is
            // returned.
            Favourite favourite = new Favourite(stopId, null, null, null, null, true, null);
            daoFavourites.insert(favourite);
            closeConnection(daoFavourites);
        }


        return isFavourite;

    }

    public static List<StopsModel> getFavourites(Context context) {
        FavouriteDao daoFavourites = initiateFavourites(context);

        List<StopsModel> modeledStops = new ArrayList<>();
        // Only rows with the flag set are returned, so stops cached by updateStop alone are left
        // out. No match gives an empty list.
        List<Favourite> favourites = daoFavourites.queryBuilder().where(FavouriteDao.Properties.Is_favourite.eq(true)).list();
        for (Favourite fav : favourites) {
            StopsModel m = StopsModel.fromDatabase(fav);
            modeledStops.add(m);
        }
        closeConnection(daoFavourites);


        return modeledStops;
    }

    public static void updateStop(Context context, StopsModel model) {
        // checkIfFav runs and closes its own session before favDb is opened. Its result keeps the
        // current flag, since insertOrReplace overwrites every column of the row.
        Favourite fav = new Favourite(model.ref, model.commonname, model.lat, model.lng, model.localityname, checkIfFav(context, model.ref), joinArray(model.routesServed));
        FavouriteDao favDb = initiateFavourites(context);
        favDb.insertOrReplace(fav);
        closeConnection(favDb);
    }

    public static boolean checkIfStopExists(Context context, String stopCode) {
        FavouriteDao favDb = initiateFavourites(context);
        List<Favourite> stops = favDb.queryBuilder().where(FavouriteDao.Properties.Stop_code.eq(stopCode)).list();
        closeConnection(favDb);

        // This is true for any stored row, whether or not it is a favourite.
        return stops.size() > 0;
    }

    public static StopsModel getStoredStopModel(Context context, String stopCode) {
        FavouriteDao favDb = initiateFavourites(context);
        Favourite stop = favDb.load(stopCode);
        closeConnection(favDb);
        // With no row for the code this throws NullPointerException; checkIfStopExists can be
        // called first to avoid it.
        if (stop == null) {
            throw new NullPointerException();
        } else {
            return StopsModel.fromDatabase(stop);
        }
    }

    public static boolean getAllowRefresh(Context context) {
        boolean allowRefresh;
        PreferenceDao prefDao = initiatePreferences(context);
        Preference pref = prefDao.load("allow_refresh");
        if (pref == null) {
            prefDao.insert(new Preference("allow_refresh", "true"));
            allowRefresh = true;
        } else {
            // Boolean.valueOf gives true only for the text true, in any case, so any other stored
            // text reads as false.
            allowRefresh = Boolean.valueOf(pref.getValue());
        }
        closeConnection(prefDao);

        return allowRefresh;
    }

    public static void setAllowRefresh(Context context, boolean value) {
        PreferenceDao prefDao = initiatePreferences(context);
        Preference pref = prefDao.load("allow_refresh");
        if (pref == null) {
            prefDao.insert(new Preference("allow_refresh", value + ""));
        } else {
            pref.setValue(value + "");
            prefDao.update(pref);
        }
        closeConnection(prefDao);
    }

    public static int getRefreshRate(Context context) {
        int rate;
        // When refresh is off this returns -1 without touching the refresh_rate row.
        // getAllowRefresh opens and closes its own session first.
        if (getAllowRefresh(context)) {
            PreferenceDao prefDao = initiatePreferences(context);
            Preference pref = prefDao.load("refresh_rate");
            if (pref == null) {
                prefDao.insert(new Preference("refresh_rate", 60000 + ""));
                rate = 60000;
            } else {
                // Integer.parseInt throws NumberFormatException if the stored text is not a whole
                // number.
                rate = Integer.parseInt(pref.getValue());
            }
            closeConnection(prefDao);
        } else {
            rate = -1;
        }

        return rate;
    }

    public static void setRefreshRate (Context context, int refreshRate)
    {
        PreferenceDao prefDao = initiatePreferences(context);
        Preference pref = prefDao.load("refresh_rate");
        if (pref == null) {
            prefDao.insert(new Preference("refresh_rate", refreshRate + ""));
        } else {
            pref.setValue(refreshRate + "");
            prefDao.update(pref);
        }
        closeConnection(prefDao);
    }
}
