/*
 * Opens one greenDAO session over a SQLiteDatabase that owns a favourite DAO and a preference DAO.
 * For each DAO, the constructor clones its config from the shared map and gives the copy an
 * identity scope of the requested type. It then creates the DAO against this session and registers
 * it under its entity class. clear() empties both identity scopes, so later loads build objects
 * from the database again rather than returning cached ones.
 */
package bin.power.nct;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig favouriteDaoConfig;
    private final DaoConfig preferenceDaoConfig;

    private final FavouriteDao favouriteDao;
    private final PreferenceDao preferenceDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here out of the config shared through the map.
        favouriteDaoConfig = daoConfigMap.get(FavouriteDao.class).clone();
        favouriteDaoConfig.initIdentityScope(type);

        preferenceDaoConfig = daoConfigMap.get(PreferenceDao.class).clone();
        preferenceDaoConfig.initIdentityScope(type);

        favouriteDao = new FavouriteDao(favouriteDaoConfig, this);
        preferenceDao = new PreferenceDao(preferenceDaoConfig, this);

        registerDao(Favourite.class, favouriteDao);
        registerDao(Preference.class, preferenceDao);
    }
    
    public void clear() {
        favouriteDaoConfig.getIdentityScope().clear();
        preferenceDaoConfig.getIdentityScope().clear();
    }

    public FavouriteDao getFavouriteDao() {
        return favouriteDao;
    }

    public PreferenceDao getPreferenceDao() {
        return preferenceDao;
    }

}
