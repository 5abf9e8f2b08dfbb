/*
 * newDevSession opens the named database through OpenHelper, wraps it in a DaoMaster that
 * registers the level-data DAO class, and returns a session. OpenHelper only implements onCreate,
 * so the table is created when the database is new.
 */
package dailydata;

import android.content.Context;

import com.calvenex.game.solitaire.daily.challenge.db.UI2_DailyChallengeLevelDataDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the daily challenge database, creates its table and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Both the master and the helper use it. The helper compares it with the version stored in the
     * database file.
     */
    public static final int SCHEMA_VERSION = 1;
    public static final String DB_NAME = "daily-challenge.db";

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UI2_DailyChallengeLevelDataDao.class);
    }

    /**
     * The name argument picks the database file; DB_NAME is not used here.
     */
    public static DaoSession newDevSession(Context context, String name) {
        return new DaoMaster(new OpenHelper(context, name).getWritableDb()).newSession();
    }

    @Override
    public DaoSession newSession() {
        // With a session identity scope, one entity object stands for each row within a session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means no IF NOT EXISTS; onCreate runs only for a new database.
            UI2_DailyChallengeLevelDataDao.createTable(db, false);
        }
    }
}
